/*
 * Keeps one API token in shared preferences with a validity flag and a hash of the request
 * parameters it was issued for, and builds those parameters from device properties, a persisted
 * device UUID and the stored profile. Loading the token in the constructor builds the parameters,
 * so the UUID is created or migrated and the profile read before first use. Storing or
 * invalidating rewrites all three entries, and values under old keys serve only as a fallback,
 * removed once the new keys are written.
 */
package com.belridex.app.token;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.a1s.naviguide.data.ApiToken;
import com.a1s.naviguide.data.ApiTokenStore;
import com.a1s.naviguide.entity.Profile;
import com.a1s.naviguide.repository.dao.ProfileDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class TokenManager implements ApiTokenStore {

    private final Context context;
    private final LegacyTokenStore legacyStore;

    private final SharedPreferences prefs;
    private final ProfileDao sessionStore;
    private final String appKey;

    /**
     * Never null after construction, since loadToken always builds an instance, but its token
     * value is null when nothing was stored under either key.
     */
    private ApiToken token;

    public TokenManager(Application application, SharedPreferences prefs, ProfileDao sessionStore, String appKey) {
        this.context = application;
        this.prefs = prefs;
        this.sessionStore = sessionStore;
        this.appKey = appKey;
        this.legacyStore = new LegacyTokenStore(prefs);
        this.token = loadToken();
    }

    @Override
    public synchronized ApiToken getToken() {
        return token;
    }

    @Override
    public ApiToken storeToken(String value, int paramsHash) {
        token = new ApiToken(value, true, paramsHash);
        persistToken();
        return token;
    }

    @Override
    public void invalidateToken(ApiToken apiToken) {
        // Compared by identity, so a caller holding a token already replaced by storeToken cannot
        // invalidate the newer one; the value and hash are kept and only the flag turns false.
        if (token == apiToken && apiToken != null) {
            token = new ApiToken(apiToken.getToken(), false, apiToken.getParamsHash());
            persistToken();
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> result = new HashMap<>();
        result.put("OSType", "Android");
        result.put("OSVersion", Build.VERSION.RELEASE);
        result.put("deviceVendor", Build.MANUFACTURER);
        result.put("deviceName", Build.DEVICE);
        result.put("uuid", getDeviceUuid());
        result.put("appKey", appKey);
        result.put("appVersion", "1.13");
        // Blocks the calling thread until the profile load completes; profile entries are added
        // last and so replace base entries with the same key.
        Profile profile = sessionStore.loadProfile().blockingGet();
        if (profile != null) {
            result.putAll(profile.toMap());
        }
        // Entries with a null key or value are dropped, so the map and its hash only reflect
        // values that are present.
        for (Iterator<Map.Entry<String, String>> iterator = result.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                iterator.remove();
            }
        }
        return result;
    }

    private ApiToken loadToken() {
        String storedToken = prefs.getString("com.a1s.naviguide.TOKEN", null);
        boolean storedValid = prefs.getBoolean("com.a1s.naviguide.TOKEN_VALID", false);
        int storedParamsHash = prefs.getInt("com.a1s.naviguide.TOKEN_HASH", 0);
        // A map hash is the sum of its entry hashes, so it changes only when some key or value
        // changes, such as a new OS version or profile field, not with iteration order.
        final int hashCode = getParams().hashCode();
        if (storedToken == null) {
            // A token found under the old key is kept as a value but always marked invalid.
            storedToken = legacyStore.readLegacyToken();
            storedValid = false;
        }
        // A stored token stays valid only while the request parameters are unchanged
        storedValid = storedValid && storedParamsHash == hashCode;
        final ApiToken token = new ApiToken(storedToken, storedValid, storedParamsHash);
        if (storedToken != null) {
            Log.d("TOKEN", "TOKEN exists: " + token);
        }
        return token;
    }

    private void persistToken() {
        prefs.edit()
                .putString("com.a1s.naviguide.TOKEN", token.getToken())
                .putBoolean("com.a1s.naviguide.TOKEN_VALID", token.isValid())
                .putInt("com.a1s.naviguide.TOKEN_HASH", token.getParamsHash())
                .apply();
        // Runs after the new keys are written, so the old token is removed only once its
        // replacement is saved; it does nothing unless readLegacyToken found one.
        legacyStore.wipeLegacyToken();
        Log.d("TOKEN", "TOKEN updated: " + token);
    }

    private String getDeviceUuid() {
        String storedUuid = prefs.getString("com.a1s.naviguide.TOKEN_UUID", null);
        if (storedUuid != null) {
            return storedUuid;
        }
        String legacyUuid = legacyStore.readLegacyUuid();
        if (legacyUuid == null) {
            legacyUuid = generateDeviceUuid();
        }
        // Whichever source supplied the UUID, it is saved under the new key so later calls return
        // at the first check.
        prefs.edit().putString("com.a1s.naviguide.TOKEN_UUID", legacyUuid).apply();
        legacyStore.wipeLegacyUuid();
        return legacyUuid;
    }

    @SuppressLint("HardwareIds")
    private String generateDeviceUuid() {
        final String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // A name-based UUID, so the same Android ID always yields the same UUID.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * Reads token and uuid kept under the old preference keys and removes them once migrated.
     */
    private static class LegacyTokenStore {
        private final SharedPreferences prefs;

        /**
         * Set by the read methods, so a wipe only removes a key when the last read actually found
         * a value there.
         */
        private boolean hasLegacyToken = false;
        private boolean hasLegacyUuid = false;

        LegacyTokenStore(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        String readLegacyToken() {
            final String token = prefs.getString("NAVIMUSEUM_TOKEN", null);
            hasLegacyToken = token != null;
            Log.d("TOKEN", "compat read token: " + (token != null));
            return token;
        }

        void wipeLegacyToken() {
            if (hasLegacyToken) {
                prefs.edit().remove("NAVIMUSEUM_TOKEN").apply();
                hasLegacyToken = false;
                Log.d("TOKEN", "compat wipe token");
            }
        }

        String readLegacyUuid() {
            final String token = prefs.getString("NAVIMUSEUM_UUID", null);
            hasLegacyUuid = token != null;
            Log.d("TOKEN", "compat read uuid: " + token);
            return token;
        }

        void wipeLegacyUuid() {
            if (hasLegacyUuid) {
                prefs.edit().remove("NAVIMUSEUM_UUID").apply();
                hasLegacyUuid = false;
                Log.d("TOKEN", "compat wipe uuid");
            }
        }
    }
}
