package com.a1s.naviguide.feature.beacon;

/**
 * Source of beacon events. Listeners are added here and scanning ends with stop.
 */
public interface BeaconScanner {

    void addListener(BeaconListener beaconListener);

    void stop();

}
