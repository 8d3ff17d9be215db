// Stand-in for Google Play services location (play-services-location): how often and how
// precisely to locate. The stand-in provider reports each new location at once, whatever is asked.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority;
    private long interval;
    private long fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public final LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public final LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }
}
