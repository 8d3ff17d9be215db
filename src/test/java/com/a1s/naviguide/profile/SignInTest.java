/*
 * Runs the sign-in flow once per provider through Robolectric's parameterized runner, and supplies
 * static helpers that ProfileTest and CouponTest call. signIn opens MainActivity on the profile
 * section, clicks sign in, picks the provider's row in the bottom dialog, then runs the sign-in
 * screen the host started and returns its result. await then polls until the asynchronous work
 * shows. Before each case the provider's account in SignInStandIn is reset and filled with a known
 * id, name, gender and birthday. The test then expects these in the backend request, the drawer
 * header and the stored profile.
 */
package com.a1s.naviguide.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a1s.naviguide.entity.Profile;
import com.belridex.app.MainActivity;
import com.belridex.app.MainActivity.Companion.NavItem;
import com.belridex.app.BackendRule;
import com.belridex.backend.StandInBackend;
import com.belridex.stubs.SignInStandIn;

import org.junit.ClassRule;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/** Signing in from the profile screen with each provider: the backend, the drawer header and the stored profile. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SignInTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    /**
     * The {0} pattern names each case after its provider. The row counts picker entries without
     * the list header, which pick adds.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> providers() {
        // Provider, its row in the picker, the gender the account gives and the one the profile
        // gets (Facebook and VK carry gender and birthday, Google and Twitter neither).
        return Arrays.asList(new Object[][] {
                {"facebook", 0, "female", Profile.Gender.FEMALE},
                {"vk", 1, "male", Profile.Gender.MALE},
                {"twitter", 2, "male", null},
                {"google", 3, "female", null}});
    }

    private final String provider;
    private final int row;
    private final String accountGender;
    /**
     * Null where the provider passes on no gender; the test then also expects no birth date.
     */
    private final Profile.Gender gender;

    public SignInTest(String provider, int row, String accountGender, Profile.Gender gender) {
        this.provider = provider;
        this.row = row;
        this.accountGender = accountGender;
        this.gender = gender;
    }

    /**
     * Clears accounts after the last case too, so other test classes start from a reset
     * SignInStandIn.
     */
    @AfterClass
    public static void clearSettings() {
        SignInStandIn.reset();
    }

    @Before
    public void setAccount() {
        // Reset first, so fields set for another provider in an earlier case are gone.
        SignInStandIn.reset();
        SignInStandIn.Account account = SignInStandIn.account(provider);
        account.id = provider + "-7";
        account.name = provider + " user";
        account.gender = accountGender;
        // Expected back as that day's local midnight in seconds, as the test body computes.
        account.birthday = "1990-07-05";
    }

    /**
     * Polls through BackendRule.await with its arguments swapped; the other test classes import
     * this helper.
     */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        BackendRule.await(what, condition);
    }

    /** Runs the sign-in screen the host started and hands its result back. */
    public static void finishSignInScreen(Activity host) throws Exception {
        // Takes the host's next pending start-for-result request, so this must run after the click
        // that launched sign-in.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        // setup takes the screen through its lifecycle, and its result code and data are then
        // handed to the host as if it had finished.
        Activity done = Robolectric.buildActivity(screen, request.intent).setup().get();
        shadowOf(host).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The app's bottom dialog (DialogPlus) open over the activity, or null. */
    public static ListView bottomDialog(Activity activity) {
        // findViewById gives null while no such list is in the window, which callers poll for.
        return activity.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
    }

    /** Picks a row of the bottom dialog; its header comes first in the list. */
    public static void pick(Activity activity, int row) {
        ListView list = bottomDialog(activity);
        // Adapter positions count header views, so row 0 maps to the first position past them.
        int position = row + list.getHeaderViewsCount();
        // Goes straight to the list's item click handling with a row view built by the adapter and
        // id 0, so no layout or touch is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Opens the profile from the drawer and signs in with the picker's given row. */
    public static MainActivity signIn(int row) throws Exception {
        // Launches on the profile section, so the content frame holds the profile fragment whose
        // button is clicked next.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), NavItem.PROFILE)).setup().get();
        View profile = activity.getSupportFragmentManager().findFragmentById(com.belridex.app.R.id.content_frame).requireView();
        profile.findViewById(R.id.button_sign_in).performClick();
        pick(activity, row);
        finishSignInScreen(activity);
        return activity;
    }

    public static String headerTitle(MainActivity activity) {
        return ((TextView) activity.findViewById(com.belridex.app.R.id.nav_header_title)).getText().toString();
    }

    @Test
    public void signInUpdatesBackendHeaderAndProfile() throws Exception {
        MainActivity activity = signIn(row);
        // The header changes only after the backend answers, so it is polled for before any
        // assertion.
        await(() -> (provider + " user").equals(headerTitle(activity)), "drawer header");
        assertEquals(activity.getString(com.belridex.app.R.string.signed_in_via, provider),
                ((TextView) activity.findViewById(com.belridex.app.R.id.nav_header_subtitle)).getText().toString());

        // The most recent userdata/set request the backend saw carries the profile fields as query
        // parameters.
        StandInBackend.Seen set = server.backend().lastRequest("userdata/set");
        assertEquals(provider, set.query("socialType"));
        assertEquals(provider + " user", set.query("name"));
        // Gender is sent in the enum's string form and is absent when the provider gives none.
        assertEquals(gender == null ? null : gender.toString(), set.query("gender"));

        Profile stored = ProfileFeature.Companion.getInstance().getRepository().loadProfile().blockingGet();
        assertEquals(provider, stored.getSocialType());
        assertEquals(gender, stored.getGender());
        if (gender == null) {
            assertNull(stored.getBirthDate());
        } else {
            // clear zeroes every field, time included, before the date is set, so the value is
            // local midnight; dividing by 1000 matches the stored seconds.
            Calendar birthday = Calendar.getInstance();
            birthday.clear();
            birthday.set(1990, Calendar.JULY, 5);
            assertEquals(Long.valueOf(birthday.getTimeInMillis() / 1000), stored.getBirthDate());
        }
    }
}
