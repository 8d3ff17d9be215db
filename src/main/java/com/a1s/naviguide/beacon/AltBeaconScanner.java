/*
 * Scans for beacons with the AltBeacon library and passes enter and exit events to one
 * BeaconListener, on the thread that built the scanner. start() runs ScanTask off the main thread.
 * ScanTask waits for Bluetooth, registers this object as range notifier and binds it to the beacon
 * service. The service then calls onBeaconServiceConnect, which starts ranging a wildcard region.
 * Each ranging result is converted and handed to BeaconPresenceTracker, which calls back into this
 * same object for enter and exit events and for presence changes; presence changes lengthen or
 * shorten the pause between scans.
 */
package com.a1s.naviguide.beacon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.a1s.naviguide.feature.beacon.Beacon;
import com.a1s.naviguide.feature.beacon.BeaconListener;
import com.a1s.naviguide.feature.beacon.BeaconScanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

public class AltBeaconScanner
        implements PresenceListener, BeaconListener, BeaconScanner, BeaconConsumer, RangeNotifier {
    private static String TAG = "";
    private BeaconManager beaconManager;
    private Context context;
    private BeaconListener listener;
    /**
     * Built on the constructing thread's Looper, so the constructor must run on a thread that has
     * one; enter and exit events are replayed on that thread instead of the library's callback
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Set on the first start() and not cleared in this class, so later start() calls only log;
     * this also keeps the single-use AsyncTask from being executed twice.
     */
    private boolean running;
    private final BeaconPresenceTracker presenceTracker;
    private Region region;
    private ScanTask scanTask;

    /**
     * AltBeaconScanner creation.
     * @param context given context
     * @param isScannerForeground true to clear the monitored regions and start a region bootstrap,
     * otherwise false
     */
    public AltBeaconScanner(Context context, boolean isScannerForeground) {
        this.context = context;

        // Per-application shared manager, so the parser and period settings below apply to every
        // user of it.
        beaconManager = BeaconManager.getInstanceForApplication(context);

        // Added in the constructor, before ScanTask binds, so the service already has this layout
        // when ranging starts.
        beaconManager.getBeaconParsers()
                .add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        beaconManager.setForegroundScanPeriod(5_000);
        beaconManager.setBackgroundScanPeriod(5_000);

        // With scan and between-scan periods both at 5 s, the scanner runs a 5 s scan followed by
        // a 5 s pause until presence is lost.
        beaconManager.setForegroundBetweenScanPeriod(5_000);
        beaconManager.setBackgroundBetweenScanPeriod(5_000);

        BeaconManager.setUseTrackingCache(false);

        // The tracker reports both beacon events and presence changes back to this object.
        presenceTracker = new BeaconPresenceTracker(this, this);

        scanTask = new ScanTask(this);
        // Unique id is this object's toString(); all identifiers null, which the library treats as
        // matching any beacon.
        region = new Region(toString(), null, null, null);

        // In foreground mode, earlier monitored regions are dropped and the same region is given
        // to a RegionBootstrap. Its notifier callbacks do nothing, and the bootstrap is not kept
        // in a field.
        if (isScannerForeground) {
            beaconManager.getMonitoredRegions().clear();
            new RegionBootstrap(new RegionNotifier(this.context), region);
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "START requested");
        if (running) {
            Log.d(TAG, "navigator already running");
            return;
        }
        Log.d(TAG, "performing start");

        running = true;
        // Runs enableAndBind on a background thread because it may block while waiting for
        // Bluetooth.
        scanTask.execute();
        Log.d(TAG, "start task fired");
    }

    @Override
    public void addListener(BeaconListener listener) {
        // Replaces any earlier listener; only one is held, and null silences events.
        this.listener = listener;
    }

    /**
     * Changes only the pause between scans, then pushes the new value to the running service; a
     * RemoteException is printed and otherwise ignored.
     */
    private void setScanPeriods(int period) {
        beaconManager.setForegroundBetweenScanPeriod(period);
        beaconManager.setBackgroundBetweenScanPeriod(period);
        try {
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeaconEnter(final Beacon beacon) {
        // Posted instead of called directly so the listener runs on the handler's thread; the
        // listener is read when the runnable runs, so a replacement set in between receives the
        // event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBeaconEnter(beacon);
                }
            }
        });
    }

    @Override
    public void onBeaconExit(final Beacon beacon) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBeaconExit(beacon);
                }
            }
        });
    }

    @Override
    public void onPresenceDetected() {
        // Restores the 5 s pause once beacons reappear.
        setScanPeriods(5_000);
    }

    @Override
    public void onPresenceLost() {
        // The scan period stays at 5 s, so a 295 s pause gives one 5 s scan every 300 s while no
        // beacons are around.
        setScanPeriods(295_000);
    }

    @Override
    public void onBeaconServiceConnect() {
        Log.d(TAG, "onBeaconServiceConnect");
        try {
            Log.d(TAG, "bluetooth is enabled");
            // Called after ScanTask's bind(). Results reach didRangeBeaconsInRegion because
            // ScanTask added this object as range notifier before binding; a RemoteException is
            // only logged.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            Log.e(getClass().getSimpleName(), "Connection request failed", e);
        }
    }

    /**
     * These three BeaconConsumer methods delegate to the stored context, so the library binds its
     * service through it.
     */
    @Override
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int mode) {
        return context.bindService(intent, serviceConnection, mode);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> collection, Region region) {
        Log.d(TAG, String.format(Locale.getDefault(), "didRangeRegion @%s: detected %d beacons, notifying %s",
                Integer.toHexString(region.hashCode()), collection.size(), listener != null ? "listener" : "nothing"));

        // Each ranged beacon becomes a feature Beacon built from id1 as text and id2 and id3 as
        // ints. The list always goes to the tracker, even when empty, because empty results drive
        // its absence timer.
        List<Beacon> beacons = new ArrayList<>();
        for (org.altbeacon.beacon.Beacon rangedBeacon : collection) {
            beacons.add(Beacon.obtain(
                    rangedBeacon.getId1().toString(), rangedBeacon.getId2().toInt(), rangedBeacon.getId3().toInt()));
        }

        presenceTracker.updateBeacons(beacons);
    }

    /**
     * Exists only to give RegionBootstrap a notifier and a context; all region callbacks are
     * empty.
     */
    private static class RegionNotifier implements BootstrapNotifier {
        Context context;

        RegionNotifier(Context context) {
            this.context = context;
        }

        @Override
        public Context getApplicationContext() {
            return context.getApplicationContext();
        }

        @Override
        public void didEnterRegion(Region region) {
        }

        @Override
        public void didExitRegion(Region region) {
        }

        @Override
        public void didDetermineStateForRegion(int i, Region region) {
        }
    }

    /**
     * Holds the scanner it binds.
     */
    private static class ScanTask extends AsyncTask<Void, Void, Void> {
        private AltBeaconScanner scanner;

        ScanTask(AltBeaconScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public Void doInBackground(Void... params) {
            return enableAndBind(params);
        }

        /** Waits until bluetooth is enabled, then binds the scanner to the beacon service. */
        public Void enableAndBind(Void... params) {
            // Without an adapter the task ends without binding, so no beacons are ever reported.
            BluetoothAdapter btDev = BluetoothAdapter.getDefaultAdapter();
            if (btDev == null) {
                return null;
            }

            Log.d("Bledar", "detected bluetooth adapter");

            // Polls once a second until Bluetooth is switched on; an interrupt is printed and
            // polling continues.
            while (!btDev.isEnabled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d("Bledar", "bluetooth is enabled");

            BeaconManager bManager = scanner.beaconManager;

            // Registered before bind, so the first ranging result after onBeaconServiceConnect
            // already has a receiver.
            bManager.addRangeNotifier(scanner);

            // Binds only if this consumer is not already bound.
            if (!bManager.isBound(scanner)) {
                bManager.bind(scanner);
            }

            return null;
        }
    }

}
