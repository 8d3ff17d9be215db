package com.a1s.naviguide.feature.beacon;

/**
 * Receives enter and exit events for beacons as Beacon instances.
 */
public interface BeaconListener {

    void onBeaconEnter(Beacon beacon);

    void onBeaconExit(Beacon beacon);

}
