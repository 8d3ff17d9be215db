/*
 * Checks and requests runtime permissions. Checks call ActivityCompat directly, while requests go
 * through RxPermissions, whose Observable emits whether every permission in the group was granted.
 */
package com.dortavia.utils

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

object LocationPermissions {

    private val LOCATION_PERMISSIONS = arrayOf(
            permission.ACCESS_COARSE_LOCATION,
            permission.ACCESS_FINE_LOCATION
    )
    private val STORAGE_PERMISSIONS = arrayOf(
        permission.WRITE_EXTERNAL_STORAGE
    )

    fun hasLocationPermission(context: Context): Boolean {
        // Both coarse and fine location must be granted; holding coarse alone returns false.
        return ActivityCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowLocationRationale(activity: Activity): Boolean {
        // Returns true when either permission would show a rationale, for example after the user
        // has denied the request once.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.ACCESS_COARSE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.ACCESS_FINE_LOCATION)
    }

    fun requestLocationPermission(activity: Activity): Observable<Boolean> {
        return requestPermissions(activity, LOCATION_PERMISSIONS)
    }

    fun requestStoragePermission(activity: Activity): Observable<Boolean> {
        return requestPermissions(activity, STORAGE_PERMISSIONS)
    }

    private fun requestPermissions(activity: Activity, permissions: Array<String>): Observable<Boolean> {
        // A new RxPermissions is built on each call, and no request is made until the returned
        // Observable is subscribed.
        return RxPermissions(activity).request(*permissions)
    }
}
