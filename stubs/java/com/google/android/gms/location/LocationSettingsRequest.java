// Stand-in for Google Play services location (play-services-location): what the settings check
// is for.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    public static final class Builder {

        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder() {
        }

        public final Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public final Builder setAlwaysShow(boolean show) {
            alwaysShow = show;
            return this;
        }

        public final LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests, alwaysShow);
        }
    }

    private final List<LocationRequest> requests;
    private final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }
}
