// Stand-in for Google Play services location (play-services-location): receives fixes.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
