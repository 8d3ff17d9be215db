// Stand-in for Google Play services (play-services-base): a failure the user can fix on a screen
// that the stand-in service names. startResolutionForResult opens that screen for a result, which
// comes back through the Activity's onActivityResult (RESULT_OK once fixed).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public class ResolvableApiException extends Exception {

    private final Intent resolution;

    public ResolvableApiException(String message, Intent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // The real class sends a PendingIntent instead and may throw SendIntentException.
        activity.startActivityForResult(resolution, requestCode);
    }
}
