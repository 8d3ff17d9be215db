/*
 * Computes distances in metres over the earth's surface by copying coordinates into two reused
 * Location objects and calling Location.distanceTo.
 */
package com.dortavia.utils

import android.location.Location
import com.a1s.naviguide.entity.misc.GeoPoint

/**
 * Each instance mutates its shared Location fields on every call, so one instance should not serve
 * several threads at once.
 */
class DistanceCalculator{

    private val fromLocation = Location("")
    private val toLocation = Location("")

    fun distanceTo(location: Location?, point: GeoPoint?): Float? {
        // Returns null rather than a distance when either input is missing.
        if(location == null || point == null) return null
        toLocation.latitude = point.latitude
        toLocation.longitude = point.longitude
        return location.distanceTo(toLocation)
    }

    fun distanceBetween(from: GeoPoint, to: GeoPoint): Float {
        fromLocation.latitude = from.latitude
        fromLocation.longitude = from.longitude
        toLocation.latitude = to.latitude
        toLocation.longitude = to.longitude
        return fromLocation.distanceTo(toLocation)
    }

}
