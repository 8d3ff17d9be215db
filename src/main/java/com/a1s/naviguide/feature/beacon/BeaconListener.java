package com.a1s.naviguide.feature.beacon;

/**
 * Receives enter and exit events for beacons as Beacon2 instances.
 */
public interface BeaconListener {

    void onBeaconEnter(Beacon2 beacon2);

    void onBeaconExit(Beacon2 beacon2);

}
