// Stand-in for Google Play services location (play-services-location): a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
