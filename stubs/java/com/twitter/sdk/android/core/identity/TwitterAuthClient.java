// Stand-in for Twitter Kit (twitter-core): starts the stand-in sign-in screen
// (com.belridex.stubs.SignInStandIn) and turns its result into a session for the pending callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.belridex.stubs.SignInStandIn;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** The SDK's default request code for authorization. */
    private static final int REQUEST_CODE = 140;

    private final TwitterCore core;
    /**
     * This stub keeps pending per instance; Twitter Kit shares the authorization in progress among
     * all TwitterAuthClient instances, so a second client cannot start one alongside it.
     */
    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        core = TwitterCore.getInstance();
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (pending != null) {
            callback.failure(new TwitterException("Authorize already in progress"));
            return;
        }
        pending = callback;
        activity.startActivityForResult(SignInStandIn.request(activity, "twitter"), REQUEST_CODE);
    }

    public void cancelAuthorize() {
        pending = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        pending = null;
        SignInStandIn.Account user = resultCode == Activity.RESULT_OK ? SignInStandIn.accountIn(data) : null;
        if (user == null) {
            String error = SignInStandIn.errorIn(data);
            callback.failure(new TwitterException(error == null ? "Authorize failed." : error));
            return;
        }
        TwitterSession session = new TwitterSession(user.id);
        core.setActiveSession(session);
        callback.success(new Result<>(session));
    }
}
