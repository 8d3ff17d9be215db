// Stand-in, not a library: the Bluetooth radio and the beacons around it. No machine has BLE
// beacons, so one scan cycle of the served android-beacon-library is played here: the beacons that
// the run's setting names are handed to every range notifier of the BeaconManager, once for each
// region being ranged, as the library does after a real scan.
// Setting: -Dbeacons.inRange=uuid:major:minor[,uuid:major:minor...] (read at every cycle; empty or
// absent means no beacon in range).
package com.belridex.stubs;

import android.content.Context;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.List;

public final class BeaconRadioStandIn {

    public static final String SETTING = "beacons.inRange";

    private BeaconRadioStandIn() {
    }

    /** The beacons the setting names now. */
    public static List<Beacon> beaconsInRange() {
        List<Beacon> beacons = new ArrayList<>();
        String setting = System.getProperty(SETTING, "").trim();
        if (setting.isEmpty()) {
            return beacons;
        }
        for (String entry : setting.split(",")) {
            String[] ids = entry.trim().split(":");
            if (ids.length != 3) {
                throw new IllegalArgumentException(SETTING + " entries are uuid:major:minor, not " + entry);
            }
            // Beacons built here carry only the three identifiers, whereas beacons the library
            // reports after a real scan also carry the signal strength and distance measured in
            // that scan.
            beacons.add(new Beacon.Builder().setId1(ids[0]).setId2(ids[1]).setId3(ids[2]).build());
        }
        return beacons;
    }

    /** One scan cycle: returns the number of regions that were ranged. */
    public static int scanCycle(Context context) {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        List<Beacon> beacons = beaconsInRange();
        List<Region> regions = new ArrayList<>(beaconManager.getRangedRegions());
        for (Region region : regions) {
            List<Beacon> matching = new ArrayList<>();
            for (Beacon beacon : beacons) {
                if (region.matchesBeacon(beacon)) {
                    matching.add(beacon);
                }
            }
            for (RangeNotifier notifier : new ArrayList<>(beaconManager.getRangingNotifiers())) {
                notifier.didRangeBeaconsInRegion(matching, region);
            }
        }
        return regions.size();
    }
}
