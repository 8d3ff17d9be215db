/*
 * Receives presence changes from BeaconPresenceTracker: beacons seen again, or absent past its
 * timeout.
 */
package com.a1s.naviguide.beacon;

public interface PresenceListener {
    public void onPresenceDetected();
    public void onPresenceLost();
}
