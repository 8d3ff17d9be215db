package com.a1s.naviguide.beacon;

import static com.a1s.naviguide.events.AppLifecycleEventsTest.lastEvent;
import static com.a1s.naviguide.profile.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.belridex.app.BackendRule;
import com.belridex.stubs.BeaconRadioStandIn;

import org.altbeacon.beacon.BeaconManager;
import org.junit.ClassRule;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** With the app's settings the scanner runs: a beacon coming into range and going out of it sends the region events. */
@RunWith(RobolectricTestRunner.class)
public class BeaconEventsTest {
    /**
     * The same UUID is used by the scan-interval test and by the region event in the notification
     * test.
     */
    private static final String UUID = "6e1f7c2a-3b4d-4e5f-8a9b-0c1d2e3f4a5b";
    @ClassRule
    public static final BackendRule server = new BackendRule();

    /**
     * The setting is a system property for the whole JVM. Clearing it after the class keeps later
     * test classes from seeing a beacon.
     */
    @AfterClass
    public static void clearSettings() {
        System.clearProperty(BeaconRadioStandIn.SETTING);
    }

    @Test
    public void beaconEnteringAndLeavingSendsRegionEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The scanner started by App waits for Bluetooth to be on before it binds.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        await(() -> !manager.getRangedRegions().isEmpty(), "scanner ranging");

        // The setting has the form uuid:major:minor, as the three fields asserted next show: major
        // 1 and minor 11.
        System.setProperty(BeaconRadioStandIn.SETTING, UUID + ":1:11");
        BeaconRadioStandIn.scanCycle(app);
        await(() -> "ENTER_REGION".equals(lastEvent(server.backend(), "actionType")), "enter event");
        assertEquals(UUID, lastEvent(server.backend(), "guid"));
        assertEquals("1", lastEvent(server.backend(), "major"));
        assertEquals("11", lastEvent(server.backend(), "minor"));

        // Replacing the setting takes the beacon out of the next cycle. The exit event still names
        // minor 11, the beacon that left.
        System.setProperty(BeaconRadioStandIn.SETTING, "");
        BeaconRadioStandIn.scanCycle(app);
        await(() -> "EXIT_REGION".equals(lastEvent(server.backend(), "actionType")), "exit event");
        assertEquals("11", lastEvent(server.backend(), "minor"));
    }
}
