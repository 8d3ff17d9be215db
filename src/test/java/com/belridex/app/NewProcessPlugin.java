package com.belridex.app;

import android.provider.Settings;

import com.a1s.naviguide.plan.PlanFeatureImpl;
import com.a1s.naviguide.profile.ProfileFeature;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new App for each test but keeps static fields: each test starts as a new
 * process would, on a device that has an ANDROID_ID (TokenManager derives the device uuid from it),
 * with the features' one-per-process instances not yet set.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device");
        clear(ProfileFeature.class);
        clear(PlanFeatureImpl.class);
    }

    private static void clear(Class<?> feature) {
        try {
            Field instance = feature.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
