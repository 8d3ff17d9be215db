// Stand-in for Google Play services location (play-services-location): the location-settings
// check. It passes while location is on in com.belridex.stubs.LocationStandIn; otherwise it fails
// with a ResolvableApiException whose screen is the system's location settings.
package com.google.android.gms.location;

import android.content.Intent;
import android.provider.Settings;

import com.belridex.stubs.LocationStandIn;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is never read: this check looks only at whether location is on, whatever
        // priority is asked.
        if (LocationStandIn.isEnabled()) return Tasks.forResult(new LocationSettingsResponse());
        return Tasks.forException(new ResolvableApiException("Location is off",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
