/*
 * Turns beacon enter and exit callbacks into region events.
 */
package com.a1s.naviguide.events.internal

import android.util.Log
import com.a1s.naviguide.entity.event.EnterRegionEvent
import com.a1s.naviguide.entity.event.ExitRegionEvent
import com.a1s.naviguide.feature.FeatureHost
import com.a1s.naviguide.feature.beacon.Beacon
import com.a1s.naviguide.feature.beacon.BeaconListener

internal class BeaconEventListener(private val feature: FeatureHost) : BeaconListener {
    private val tag = "EVENTS"

    /**
     * The exit event carries the uuid, major and minor of the lost beacon.
     */
    override fun onBeaconExit(beacon: Beacon) {
        Log.v(tag, "lost     ${beacon.major} ${beacon.minor}")

        feature.submitEvent(ExitRegionEvent(beacon.uuid, beacon.major, beacon.minor))
    }

    override fun onBeaconEnter(beacon: Beacon) {
        Log.v(tag, "detected ${beacon.major} ${beacon.minor}")

        feature.submitEvent(EnterRegionEvent(beacon.uuid, beacon.major, beacon.minor))
    }
}
