/*
 * Pairs a location status with an optional GeoPoint; isActive is true for OBTAINING and ON, and
 * false for NOT_PERMITTED and OFF.
 */
package com.a1s.naviguide.main.navigation

import com.a1s.naviguide.entity.misc.GeoPoint

class LocationUpdate(val state: Status, val location: GeoPoint?) {

    val isActive: Boolean get() = state == Status.OBTAINING || state == Status.ON

    override fun toString(): String {
        return when (location) {
            // Without a location only the state is printed.
            null -> "Location {state: $state}"
            else -> "Location {lat: ${location.latitude}, lng: ${location.longitude}}"
        }
    }

    enum class Status {
        NOT_PERMITTED,
        OFF,
        OBTAINING,
        ON
    }

}
