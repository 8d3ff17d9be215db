// Stand-in for Google Play services location (play-services-location), which needs Google Play
// services: hands out the stand-in fused provider and settings check, both backed by
// com.belridex.stubs.LocationStandIn.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }
}
