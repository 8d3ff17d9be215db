// Stand-in for Google Play services (play-services-base): a client that needs no Play services
// app, so connect() succeeds at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            // The API and options are dropped here; the real builder keeps them for connecting.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
