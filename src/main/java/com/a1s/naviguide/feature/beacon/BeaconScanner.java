package com.a1s.naviguide.feature.beacon;

/**
 * Source of beacon events. Listeners are added here and scanning begins with start.
 */
public interface BeaconScanner {

    void addListener(BeaconListener beaconListener);

    void start();

}
