/*
 * Keeps its listener, but start does nothing, so no beacon events ever reach that listener.
 */
package com.a1s.naviguide.beacon;

import com.a1s.naviguide.feature.beacon.BeaconListener;
import com.a1s.naviguide.feature.beacon.BeaconScanner;

public class NoopScanner implements BeaconScanner {
    private BeaconListener listener;

    @Override
    public void addListener(BeaconListener beaconListener) {
        this.listener = beaconListener;
    }

    @Override
    public void start() {

    }
}
