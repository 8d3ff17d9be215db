/*
 * A Robolectric lifecycle plugin whose hook runs as Robolectric sets up each test's application
 * state. It writes a fixed secure ANDROID_ID and nulls static singleton fields of the feature
 * classes and of the beacon library by reflection. It also gives the paused-looper AsyncTask
 * shadow a fresh cached thread pool.
 */
package com.belridex.app;

import android.provider.Settings;

import com.a1s.naviguide.plan.PlanFeatureImpl;
import com.a1s.naviguide.profile.ProfileFeature;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * Robolectric makes a new App for each test but keeps static fields: each test starts as a new
 * process would, on a device that has an ANDROID_ID (TokenManager derives the device uuid from it),
 * with the features' and the beacon library's one-per-process instances not yet set and its own
 * AsyncTask threads.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The same value goes in for every test, so anything derived from it stays equal from one
        // test to the next.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device");
        clear(ProfileFeature.class.getName(), "instance");
        clear(PlanFeatureImpl.class.getName(), "instance");
        // The beacon library's one-per-process objects: each App's scanner starts its own.
        clear("org.altbeacon.beacon.BeaconManager", "sInstance");
        clear("org.altbeacon.beacon.service.ScanJobScheduler", "sInstance");
        clear("org.altbeacon.beacon.service.MonitoringStatus", "sInstance");
        // The process's own AsyncTask threads: an earlier App's beacon scanner may still be
        // waiting on the old ones for Bluetooth to come on.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /**
     * A class or field that cannot be found fails the whole setup with IllegalStateException,
     * rather than letting a test run with leftover state.
     */
    private static void clear(String className, String field) {
        try {
            Field instance = Class.forName(className).getDeclaredField(field);
            instance.setAccessible(true);
            // The null receiver works only because the field is static; the new value is null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
