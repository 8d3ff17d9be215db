/*
 * Drives Google Play services location for one activity and reports to a single listener.
 * requestLocation checks the permission and then the location settings, reporting NOT_PERMITTED or
 * OFF as LocationUpdate values. Once fused-provider updates start, it reports OBTAINING and then
 * ON with each fix. Non-silent requests can ask for the permission, open the app details screen,
 * or launch the settings resolution dialog. That dialog's result returns through onActivityResult
 * under requestCode. removeUpdates stops the fused updates, and the same callback can be
 * registered again later.
 */
package com.a1s.naviguide.main.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.a1s.naviguide.entity.misc.GeoPoint
import com.dortavia.utils.LocationPermissions
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

@SuppressLint("MissingPermission")
internal class LocationUpdater(private val activityHost: ActivityHost,
                               private val requestCode: Int,
                               private val listener: LocationController.LocationObserver) :
        ActivityHost.ActivityResultListener {

    /**
     * Read once at construction, so the updater stays bound to that activity.
     */
    private val activity: Activity = activityHost.activity

    /**
     * High accuracy, with a 30000 ms normal interval and a 5000 ms fastest interval.
     */
    private val locationRequest = LocationRequest.create().apply {
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        setInterval(30000)
        setFastestInterval(5000)
    }

    private inner class LocationCallback
        : com.google.android.gms.location.LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult != null) {
                // Only the most recent fix of each batch is reported.
                locationResult.lastLocation?.let {
                    listener.onLocationUpdate(LocationUpdate(LocationUpdate.Status.ON, GeoPoint(it.latitude, it.longitude)))
                }
            }
        }

    }

    /**
     * A single callback instance, so removeUpdates removes exactly what requestLocationUpdates
     * added.
     */
    private val locationCallback = LocationCallback()

    // A silent request neither asks for the permission nor shows the settings dialog
    fun requestLocation(silent: Boolean) {
        if (!LocationPermissions.hasLocationPermission(activity)) {
            // A silent request without the permission reports OFF, not NOT_PERMITTED.
            if (!silent) requestPermission() else reportLocationOff()
        } else {
            if (!silent) resolveSettings() else checkSettingsQuietly()
        }
    }

    fun removeUpdates() {
        LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationCallback)
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // If the rationale flag is false both before and after a denial, the user is sent to the
        // app details screen and no update is reported; otherwise NOT_PERMITTED is reported.
        val rationaleBefore = LocationPermissions.shouldShowLocationRationale(activity)
        LocationPermissions.requestLocationPermission(activity)
                .subscribe({ isGranted ->
                    if (isGranted) {
                        resolveSettings()
                    } else {
                        val rationaleAfter = LocationPermissions.shouldShowLocationRationale(activity)
                        if (!(rationaleBefore || rationaleAfter)) {
                            startSettingsScreen()
                        } else {
                            listener.onLocationUpdate(LocationUpdate(LocationUpdate.Status.NOT_PERMITTED, null))
                        }
                    }
                }, {
                    // An error from the permission request is treated like a denial.
                    listener.onLocationUpdate(LocationUpdate(LocationUpdate.Status.NOT_PERMITTED, null))
                })
    }

    private fun resolveSettings() {
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true)
        val client = LocationServices.getSettingsClient(activity)
        client.checkLocationSettings(builder.build()).addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(task: Task<LocationSettingsResponse>) {
                try {
                    // getResult throws ResolvableApiException when the settings can be fixed
                    // through a dialog; any other failure lands in the generic catch and reports
                    // OFF.
                    task.getResult(ResolvableApiException::class.java)
                    startObtaining()
                } catch (exception: ResolvableApiException) {
                    // The handler is registered right before launching, because LocationActivity
                    // removes each handler after one result.
                    activityHost.registerResultHandler(requestCode, this@LocationUpdater)
                    exception.startResolutionForResult(activity, requestCode)
                } catch (exception: Exception) {
                    reportLocationOff()
                }
            }

        })
    }

    private fun checkSettingsQuietly() {
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true)
        val client = LocationServices.getSettingsClient(activity)
        client.checkLocationSettings(builder.build()).addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(task: Task<LocationSettingsResponse>) {
                try {
                    // Same check as resolveSettings, but any failure, resolvable or not, reports
                    // OFF, so no dialog is shown.
                    task.getResult(ResolvableApiException::class.java)
                    startObtaining()
                } catch (exception: Exception) {
                    reportLocationOff()
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored.
        if (requestCode == this.requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    startObtaining()
                }
                else -> reportLocationOff()
            }
        }
    }

    private fun reportLocationOff() {
        listener.onLocationUpdate(LocationUpdate(LocationUpdate.Status.OFF, null))
    }

    private fun startObtaining() {
        // OBTAINING goes out before updates start, so the listener sees it before the first ON.
        listener.onLocationUpdate(LocationUpdate(LocationUpdate.Status.OBTAINING, null))
        requestLocationUpdates()
    }

    private fun requestLocationUpdates() {
        // Callbacks run on the calling thread's looper; callers reach this from Task completion
        // listeners or onActivityResult, which run on the main thread.
        LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    private fun startSettingsScreen() {
        val intent = Intent()
        // Opens this app's details page in system settings, where the permission can be granted by
        // hand.
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }
}
