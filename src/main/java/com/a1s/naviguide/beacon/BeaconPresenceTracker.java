/*
 * Compares each ranged beacon set with the previous one, reporting newly seen beacons as entered
 * and vanished ones as exited, and keeps a present/absent flag. Presence is lost only after empty
 * updates span more than five minutes, and it returns on the first non-empty update. Within one
 * update, the presence change goes to the PresenceListener before that update's enter and exit
 * events.
 */
package com.a1s.naviguide.beacon;

import android.util.Log;

import com.a1s.naviguide.feature.beacon.Beacon;
import com.a1s.naviguide.feature.beacon.BeaconListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BeaconPresenceTracker {
    private BeaconListener listener;
    private PresenceListener presenceListener;
    /**
     * Set from the previous update; membership follows Beacon's equals and hashCode.
     */
    private Set<Beacon> knownBeacons = new HashSet<>();

    /**
     * 1000 * 60 * 5 = 300,000 ms.
     */
    private static final long PRESENCE_ABSENCE_TIMEOUT = 1000 * 60 * 5;
    /**
     * Starts true, so the first non-empty update reports no detection, matching the scanner's
     * initial 5 s pause.
     */
    private boolean present = true;
    /**
     * Zero means no absence is being timed.
     */
    private long absenceStartMillis = 0;

    public BeaconPresenceTracker(BeaconListener listener, PresenceListener presenceListener) {
        this.listener = listener;
        this.presenceListener = presenceListener;
    }

    /**
     * Notifies {@link #listener} of entered and exited beacons and updates the presence state.
     * @param beacons new Beacon list
     */
    public void updateBeacons(Collection<Beacon> beacons) {
        // Copied into a set so repeated beacons in the input yield one event each, and the
        // caller's collection is not kept.
        Set<Beacon> newBeacons = new HashSet<>(beacons);
        Set<Beacon> enteredBeacons = new HashSet<>();

        for (Beacon beacon : newBeacons) {
            if (!knownBeacons.contains(beacon)) {
                enteredBeacons.add(beacon);
            }
        }

        Set<Beacon> exitedBeacons = new HashSet<>();
        for (Beacon beacon : knownBeacons) {
            if (!newBeacons.contains(beacon)) {
                exitedBeacons.add(beacon);
            }
        }

        knownBeacons = newBeacons;

        // handle presence detection
        if (newBeacons.isEmpty()) {
            /*
                No beacon in range
             */
            if (present) {
                // The timer starts at the first empty update and keeps that value through the
                // empty updates that follow.
                if (absenceStartMillis == 0) {
                    absenceStartMillis = System.currentTimeMillis();
                }
                // Strict comparison: with the timer started at t=0, an empty update at t=300,000
                // ms keeps presence and one at t=300,001 ms reports it lost. The check runs only
                // on updates, so loss is noticed at the first empty update after the timeout.
                if (absenceStartMillis + PRESENCE_ABSENCE_TIMEOUT < System.currentTimeMillis()) {
                    present = false;

                    if (presenceListener != null) {
                        presenceListener.onPresenceLost();
                    }

                    Log.d("BeaconTracker", "presence lost");
                }
            }
        } else {
            // Any beacon resets the timer, so absence needs five continuous minutes of empty
            // updates.
            absenceStartMillis = 0;
            if (!present) {
                present = true;

                if (presenceListener != null) {
                    presenceListener.onPresenceDetected();
                }

                Log.d("BeaconTracker", "presence detected");
            }
        }

        for (Beacon beacon : enteredBeacons) {
            if (listener != null) {
                listener.onBeaconEnter(beacon);
            }
        }
        for (Beacon beacon : exitedBeacons) {
            if (listener != null) {
                listener.onBeaconExit(beacon);
            }
        }

    }
}
