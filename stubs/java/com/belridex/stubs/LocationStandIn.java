// Stand-in, not an SDK: the device's location for the stand-ins of Google Play services location
// (fused provider, settings check) and of the Google map's my-location layer. No location is
// known until one is set. Run settings: -Dlocation.lat=<deg> -Dlocation.lon=<deg> give the
// location; -Dlocation.enabled=false switches location off (default on). Tests may call set,
// setEnabled and reset (which also drops the fused provider's listeners).
package com.belridex.stubs;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationStandIn {

    private static final Map<LocationCallback, Handler> callbacks = new LinkedHashMap<>();
    private static Location location;
    private static boolean enabled;

    static {
        reset();
    }

    private LocationStandIn() {
    }

    /** Back to the run settings, with no fused provider listeners. */
    public static synchronized void reset() {
        callbacks.clear();
        enabled = !"false".equalsIgnoreCase(System.getProperty("location.enabled"));
        String lat = System.getProperty("location.lat");
        String lon = System.getProperty("location.lon");
        location = lat == null || lon == null
                ? null : make(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    /** The device moves here; listening callbacks get the new fix. */
    public static synchronized void set(double latitude, double longitude) {
        location = make(latitude, longitude);
        publish();
    }

    /** Switches location on or off (the location-settings check fails while off). */
    public static synchronized void setEnabled(boolean on) {
        enabled = on;
        publish();
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /** The current fix, or null while location is off or none is known. */
    public static synchronized Location current() {
        return enabled && location != null ? new Location(location) : null;
    }

    /** Used by the fused provider stand-in: fixes go to callback on looper (main if null). */
    public static synchronized void addCallback(LocationCallback callback, Looper looper) {
        // A callback added here gets the current fix at once, if there is one, and another at
        // every later set or setEnabled, with no update interval applied as the fused provider
        // does from its LocationRequest.
        callbacks.put(callback, new Handler(looper != null ? looper : Looper.getMainLooper()));
        deliver(callback);
    }

    public static synchronized void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    private static void publish() {
        for (LocationCallback callback : callbacks.keySet()) {
            deliver(callback);
        }
    }

    private static void deliver(final LocationCallback callback) {
        final Location fix = current();
        if (fix == null) return;
        callbacks.get(callback).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocationStandIn.class) {
                    if (!callbacks.containsKey(callback)) return;
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            }
        });
    }

    private static Location make(double latitude, double longitude) {
        // Fixes made here carry only latitude, longitude and time, with no accuracy, altitude or
        // elapsed-realtime stamp, unlike those the fused provider reports.
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
