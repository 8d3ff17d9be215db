/*
 * Drives the profile screen inside MainActivity under Robolectric against the BackendRule server,
 * and also runs a plain mapping test on Profile. Each sign-out test first signs in through
 * SignInTest.signIn, waits for the drawer header to show the signed-in name, then clicks sign out
 * and confirms the dialog. One test checks what the UI, the local repository and the server hold
 * afterwards. The other makes the server fail and leaves the screen before the answer arrives.
 * SignInStandIn is reset before every test so account fields set by one test don't carry into the
 * next.
 */
package com.a1s.naviguide.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import com.a1s.naviguide.entity.Profile;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.belridex.app.MainActivity;
import com.belridex.app.BackendRule;
import com.belridex.stubs.SignInStandIn;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Signing out from the profile screen, and how Profile reads and writes gender and birthday. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    @Before
    public void resetSignIn() {
        SignInStandIn.reset();
    }

    @Test
    public void signOutClearsProfileHeaderAndTheServersProfile() throws Exception {
        // Gives the account a gender, so that the server's null gender after sign-out shows the
        // value was cleared rather than never set.
        SignInStandIn.account("vk").gender = "male";
        // Row 1 of the provider picker, which SignInTest's parameters pair with the same provider
        // configured just above.
        MainActivity activity = SignInTest.signIn(1);
        SignInTest.await(() -> "Stand-in User".equals(SignInTest.headerTitle(activity)), "signed in");
        // The profile fragment's root view, looked up once and reused after sign-out, since its
        // buttons are toggled in place.
        View profile = activity.getSupportFragmentManager().findFragmentById(com.belridex.app.R.id.content_frame).requireView();

        // Sign-out first asks for confirmation, and only the dialog's positive button goes ahead.
        profile.findViewById(R.id.sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String signedOut = activity.getString(com.belridex.app.R.string.not_authorized);
        SignInTest.await(() -> signedOut.equals(SignInTest.headerTitle(activity)), "drawer header reset");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.sign_out).getVisibility());
        assertFalse(ProfileFeature.Companion.getInstance().getRepository().loadProfile().blockingGet().hasSocialId());
        // The last userdata/set call carried no socialType, so the server was told to drop the
        // provider link.
        assertNull(server.backend().lastRequest("userdata/set").query("socialType"));
        // Reads the profile back through the app's Api, so the server's state is checked and not
        // only the local copy.
        Profile onServer = AppDependenciesHolder.dependencies.getApi().getUserData().blockingGet().getResponseData();
        assertNull(onServer.getSocialType());
        assertNull(onServer.getGender());
    }

    /** As on a device, an error that reaches the main thread's uncaught handler is a crash. */
    @Test
    public void signOutThatFailsAfterTheUserLeftTheProfileKeepsTheProfileWithoutACrash() throws Exception {
        MainActivity activity = SignInTest.signIn(1);
        SignInTest.await(() -> "Stand-in User".equals(SignInTest.headerTitle(activity)), "signed in");
        View profile = activity.getSupportFragmentManager().findFragmentById(com.belridex.app.R.id.content_frame).requireView();
        // A one-element array lets the lambda record the throwable, since lambdas can capture only
        // effectively final locals.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Baseline token request count, so the wait below notices the renewal that follows the
        // refused sign-out.
        int tokens = server.backend().tokenRequests();
        // Makes the next ten backend calls fail, so the sign-out request is refused.
        server.backend().failNext(10);
        try {
            profile.findViewById(R.id.sign_out).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Switches the drawer to the offers section and runs the transaction at once, so the
            // profile screen is gone before the failed reply comes back.
            activity.onNavigationItemSelected(activity.<NavigationView>findViewById(com.belridex.app.R.id.nav_view)
                    .getMenu().findItem(com.belridex.app.R.id.nav_offers));
            activity.getSupportFragmentManager().executePendingTransactions();
            SignInTest.await(() -> server.backend().tokenRequests() > tokens, "sign-out refused, token renewed");
            // Drains the main looper over about a second, so late callbacks from the failed
            // request run and would hit the handler if they threw.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Restores normal backend answers and the previous handler even when a wait times out,
            // so later tests don't inherit them.
            server.backend().failNext(0);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        // Sign-out failed, so the stored profile still has the provider it signed in with.
        assertEquals("vk", ProfileFeature.Companion.getInstance().getRepository().loadProfile().blockingGet().getSocialType());
    }

    @Test
    public void genderAndBirthdayMapping() {
        // parse accepts a full lowercase word and an upper-case single letter. Empty and null give
        // null, and any other text throws IllegalArgumentException.
        assertEquals(Profile.Gender.FEMALE, Profile.Gender.Companion.parse("female"));
        assertEquals(Profile.Gender.MALE, Profile.Gender.Companion.parse("M"));
        assertNull(Profile.Gender.Companion.parse(""));
        assertNull(Profile.Gender.Companion.parse(null));
        assertThrows(IllegalArgumentException.class, () -> Profile.Gender.Companion.parse("unknown"));

        Profile profile = new Profile();
        profile.setGender(Profile.Gender.FEMALE);
        profile.setBirthDate(647136000L);
        // toMap writes gender as its single-letter code and the birth date as the decimal string
        // of the same number.
        assertEquals("F", profile.toMap().get("gender"));
        assertEquals("647136000", profile.toMap().get("birthDate"));
    }
}
