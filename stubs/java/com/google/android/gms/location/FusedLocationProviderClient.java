// Stand-in for Google Play services location (play-services-location): the fused provider. It
// reports the location set in com.belridex.stubs.LocationStandIn: at once when updates are
// requested, and again each time that location changes or location is switched back on.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.belridex.stubs.LocationStandIn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationStandIn.current());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                             Looper looper) {
        LocationStandIn.addCallback(callback, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationStandIn.removeCallback(callback);
        return Tasks.forResult(null);
    }
}
