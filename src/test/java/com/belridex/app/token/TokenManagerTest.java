/*
 * One Robolectric test of how TokenManager judges its stored token. A token stored with the hash
 * of the current parameters is valid for a new manager over the same preferences. Once the profile
 * repository holds a profile with a social id, the token turns invalid but keeps its string. All
 * three managers share one SharedPreferences file and one ProfileLocalRepository, so each new
 * instance sees what the earlier steps wrote.
 */
package com.belridex.app.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.a1s.naviguide.entity.Profile;
import com.a1s.naviguide.profile.repository.ProfileLocalRepository;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored token is trusted at the next start only while the token parameters (device and profile) are unchanged. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void tokenStaysValidOnlyWhileParamsAreUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("token-test", Context.MODE_PRIVATE);
        ProfileLocalRepository profiles = new ProfileLocalRepository(prefs, new Gson());
        TokenManager first = new TokenManager(app, prefs, profiles, "belridex-android");
        // The stored hash is the params map's hashCode, so validity at the next start rests on
        // equal maps giving equal hashes.
        first.storeToken("t1", first.getParams().hashCode());

        TokenManager sameParams = new TokenManager(app, prefs, profiles, "belridex-android");
        assertTrue(sameParams.getToken().isValid());
        assertEquals("t1", sameParams.getToken().getToken());
        assertEquals(first.getParams(), sameParams.getParams());

        Profile profile = new Profile();
        profile.setSocialId("42");
        profile.setSocialType("google");
        // blockingGet waits until the profile is written, so the next manager's constructor reads
        // it.
        profiles.update(profile).blockingGet();
        TokenManager profileChanged = new TokenManager(app, prefs, profiles, "belridex-android");
        assertFalse(profileChanged.getToken().isValid());
        // Kept, so the renewal can send it as prevToken.
        assertEquals("t1", profileChanged.getToken().getToken());
        assertEquals("42", profileChanged.getParams().get("socialId"));
        // The profile's name was never set, and it does not appear as a key.
        assertFalse(profileChanged.getParams().containsKey("name"));
    }
}
