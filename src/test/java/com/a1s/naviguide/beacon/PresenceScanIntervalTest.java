/*
 * Calls AltBeaconScanner's ranging callback directly with chosen beacon lists, moving the shadow
 * clock between calls. It then reads the scan periods the scanner wrote into the shared
 * BeaconManager. No real scan runs: each call acts as one finished scan.
 */
package com.a1s.naviguide.beacon;

import static org.junit.Assert.assertEquals;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * 5 s between scans while beacons are in range, 295 s after 5 minutes without one. The tracker
 * reads System.currentTimeMillis, which Robolectric's clock drives only in instrumented packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.a1s.naviguide.beacon")
public class PresenceScanIntervalTest {

    /**
     * BeaconManager keeps one instance per application, so this is the same object the scanner
     * configures.
     */
    private final BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
    private final AltBeaconScanner scanner = new AltBeaconScanner(RuntimeEnvironment.getApplication(), false);
    /**
     * A region whose identifiers are all null matches any beacon.
     */
    private final Region region = new Region("test", null, null, null);
    /**
     * A beacon with major 1 and minor 11. beacon("12") gives a different beacon with the same UUID
     * and major.
     */
    private final List<Beacon> beacon = beacon("11");

    private static List<Beacon> beacon(String minor) {
        return List.of(new Beacon.Builder()
                .setId1("6e1f7c2a-3b4d-4e5f-8a9b-0c1d2e3f4a5b").setId2("1").setId3(minor).build());
    }

    @Test
    public void scanIntervalGrowsAfterFiveMinutesWithoutBeaconsAndShrinksOnTheNext() {
        // Trace: a beacon at minute 0, an empty scan at minute 0 and an empty scan at minute 4.
        // Four minutes without a beacon is under five, so the wait stays 5000 ms.
        scanner.didRangeBeaconsInRegion(beacon, region);
        scanner.didRangeBeaconsInRegion(List.of(), region);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        scanner.didRangeBeaconsInRegion(List.of(), region);
        assertEquals(5_000, manager.getForegroundBetweenScanPeriod());

        // At minute 6 the absence since the first empty scan passes five minutes, so both the
        // foreground and the background wait become 295000 ms.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        scanner.didRangeBeaconsInRegion(List.of(), region);
        assertEquals(295_000, manager.getForegroundBetweenScanPeriod());
        assertEquals(295_000, manager.getBackgroundBetweenScanPeriod());

        // A beacon coming into range again brings the short interval back.
        scanner.didRangeBeaconsInRegion(beacon, region);
        assertEquals(5_000, manager.getForegroundBetweenScanPeriod());
    }

    @Test
    public void theSameBeaconsStayingInRangeOrANewOneAfterAnEmptyScanKeepTheShortInterval() {
        // The same beacon seen for six minutes never starts an absence, so the interval does not
        // grow.
        scanner.didRangeBeaconsInRegion(beacon, region);
        scanner.didRangeBeaconsInRegion(beacon, region);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        scanner.didRangeBeaconsInRegion(beacon, region);
        assertEquals(5_000, manager.getForegroundBetweenScanPeriod());

        // An empty scan, another beacon a minute later, the next empty scan five minutes after it:
        // the absence counts from that scan, not the first.
        scanner.didRangeBeaconsInRegion(List.of(), region);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        scanner.didRangeBeaconsInRegion(beacon("12"), region);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // Counted from the first empty scan this would be six minutes and the long wait. The 5000
        // ms asserted shows that the beacon at minute 1 reset the count.
        scanner.didRangeBeaconsInRegion(List.of(), region);
        assertEquals(5_000, manager.getForegroundBetweenScanPeriod());
    }
}
