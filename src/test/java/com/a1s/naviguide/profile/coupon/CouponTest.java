/*
 * Covers the saved-coupons list opened from the drawer and the coupon detail screen, against
 * BackendRule's server. Before each test the sign-in state is reset and every coupon the backend
 * lists as saved is removed through the app's own Api, so each test starts with an empty list.
 * Tests then either add coupons straight through Api and open MainActivity on the coupons section,
 * or open CouponDetailActivity for a coupon id and drive its save and delete actions. SignInTest's
 * helpers sign in, pick from bottom dialogs and poll with await.
 */
package com.a1s.naviguide.profile.coupon;

import static com.a1s.naviguide.profile.SignInTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.data.Api;
import com.a1s.naviguide.entity.Card;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.profile.ProfileFeature;
import com.a1s.naviguide.profile.R;
import com.a1s.naviguide.profile.SignInTest;
import com.belridex.app.MainActivity;
import com.belridex.app.MainActivity.Companion.NavItem;
import com.belridex.app.BackendRule;
import com.belridex.stubs.SignInStandIn;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The saved coupons: the list from the drawer, saving from a coupon's screen, deleting from the list. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    private Api api;

    /** The backend keeps saved coupons per device: each test starts with none. */
    @Before
    public void clearSavedCoupons() {
        SignInStandIn.reset();
        // The app's own Api instance, so calls made here reach the same backend the screens use.
        api = AppDependenciesHolder.dependencies.getApi();
        // Reads the current list before removing, so the loop works whatever ids earlier tests
        // left saved.
        for (long id : savedIds()) {
            // blockingAwait waits for each removal, so the list is empty before the test body
            // runs.
            api.removeCoupon(id).blockingAwait();
        }
    }

    private List<Long> savedIds() {
        // Asks for the "all" list, blocks on its first emission only and maps the cards to their
        // ids.
        return api.getMyCoupons("all").blockingFirst().getResponseData().toCards().stream()
                .map(Card::getId).collect(Collectors.toList());
    }

    /** Saves coupons 302 and 303 on the backend, opens the list from the drawer and waits for both. */
    private MainActivity openListOfTwoSaved() throws InterruptedException {
        // Saved straight through Api, so the list screen finds them when it first loads.
        api.addCoupon(302).blockingAwait();
        api.addCoupon(303).blockingAwait();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), NavItem.COUPONS)).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // listed reports -1 until an adapter is set, so this wait covers both the adapter
        // appearing and the count reaching two.
        await(() -> listed(recycler) == 2, "two coupons listed");
        return activity;
    }

    private static int listed(RecyclerView recycler) {
        // -1 rather than 0 when there is no adapter, so a wait for an empty list can't pass before
        // loading.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    private static Set<String> titles(RecyclerView recycler) {
        return texts(recycler, R.id.title);
    }

    private static Set<String> texts(RecyclerView recycler, int id) {
        // Measuring and laying out at a fixed size creates view holders for the rows. Without it
        // findViewHolderForAdapterPosition gives null, and only rows inside the 1000 by 2000 area
        // get holders.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < listed(recycler); i++) {
            texts.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listShowsTheBackendsSavedCoupons() throws Exception {
        MainActivity activity = openListOfTwoSaved();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Titles and discount texts are compared as sets, since the test fixes no row order.
        assertEquals(Set.of("Trade-in bonus", "Second pair free"), titles(recycler));
        assertEquals(Set.of("50 RUB", "50 %"), texts(recycler, R.id.offer_discount));
        assertEquals(View.GONE, activity.findViewById(R.id.null_list).getVisibility());
    }

    @Test
    public void withNoCouponsTheButtonLeadsToTheOffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.createIntent(app, NavItem.COUPONS)).setup().get();
        // isShown needs the view and all its ancestors visible, so this waits until the empty
        // state is actually displayed.
        await(() -> activity.findViewById(R.id.null_list).isShown(), "no coupons");
        activity.findViewById(R.id.to_offers_btn).performClick();
        // The button starts a new MainActivity instead of switching section in place; NAV_ITEM
        // carries the offers section's item id.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NavItem.OFFERS.getItemId(), next.getIntExtra("NAV_ITEM", -1));
    }

    @Test
    public void savingAsksSignedOutUserToSignInThenMarksTheCoupon() throws Exception {
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                ProfileFeature.Companion.getInstance().createIntent(RuntimeEnvironment.getApplication(), 301)).setup().get();
        // contentEquals compares the TextView's CharSequence directly; the number appears only
        // once coupon 301 has loaded.
        await(() -> "NW-2041".contentEquals(((TextView) detail.findViewById(R.id.coupon_number)).getText()), "coupon shown");

        detail.findViewById(R.id.btn_save_coupon).performClick();
        // Saving without a signed-in profile shows the dialog fragment tagged SignInFragment. Its
        // go button starts the sign-in screen, which is then finished as in SignInTest.
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("SignInFragment") != null, "sign-in dialog");
        Dialog signIn = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("SignInFragment")).getDialog();
        signIn.findViewById(R.id.go).performClick();
        SignInTest.finishSignInScreen(detail);

        // After sign-in the save options open in a bottom dialog; row 0 marks the coupon on the
        // backend.
        await(() -> SignInTest.bottomDialog(detail) != null, "save options");
        assertTrue(ProfileFeature.Companion.getInstance().getRepository().loadProfile().blockingGet().hasSocialId());
        SignInTest.pick(detail, 0);
        await(() -> server.backend().lastRequest("favorite/coupon/mark/301") != null, "coupon marked");
        // The backend now lists exactly coupon 301 as saved.
        assertEquals(List.of(301L), savedIds());
    }

    @Test
    public void savedPassGoesToTheWalletAppAndToDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Row 0 of the provider picker. The wait below makes sure the signed-in profile is stored
        // before the coupon screen opens.
        SignInTest.signIn(0);
        await(() -> ProfileFeature.Companion.getInstance().getRepository().loadProfile().blockingGet().hasSocialId(), "signed in");
        // Registers an activity that handles VIEW for pkpass data, so the save choice that hands
        // the pass to another app finds a receiver.
        ComponentName wallet = new ComponentName("com.example.wallet", "com.example.wallet.Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallet);
        IntentFilter passes = new IntentFilter(Intent.ACTION_VIEW);
        passes.addCategory(Intent.CATEGORY_DEFAULT);
        passes.addDataType("application/vnd.apple.pkpass");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallet, passes);
        // Granted up front, so the download choice below can go ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                ProfileFeature.Companion.getInstance().createIntent(app, 302)).setup().get();
        await(() -> "VT-5012".contentEquals(((TextView) detail.findViewById(R.id.coupon_number)).getText()), "coupon shown");
        assertEquals("50 RUB", ((TextView) detail.findViewById(R.id.offer_discount)).getText().toString());

        // Already signed in, so the save click goes straight to the options dialog; row 1 hands
        // the pass file to another app.
        detail.findViewById(R.id.btn_save_coupon).performClick();
        await(() -> SignInTest.bottomDialog(detail) != null, "save options");
        SignInTest.pick(detail, 1);
        // Started activities are drained one per poll and only a VIEW intent is kept, since other
        // activities may start first.
        Intent[] opened = {null};
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) opened[0] = next;
            return opened[0] != null;
        }, "wallet app opened");
        assertEquals("application/vnd.apple.pkpass", opened[0].getType());
        // The pass is shared through a content provider under this authority, not as a raw file
        // path.
        assertEquals("com.belridex.app.coupons", opened[0].getData().getAuthority());
        // The provider's "cache" path is the app's cache folder, where the "coupons" cache keeps the file.
        File pass = new File(app.getCacheDir(), opened[0].getData().getPath().replaceFirst("^/cache/", ""));
        // The cached file must match the backend's pass byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/images/coupon.pkpass")), Files.readAllBytes(pass.toPath()));

        // Reopens the options; row 2 queues the same pass with DownloadManager instead.
        detail.findViewById(R.id.btn_save_coupon).performClick();
        await(() -> SignInTest.bottomDialog(detail) != null, "save options");
        SignInTest.pick(detail, 2);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        await(() -> shadowOf(downloads).getRequestCount() == 1, "download queued");
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The download comes from the backend's images path beside its api path, not from the
        // cached copy.
        assertEquals(server.backend().apiUrl().replace("api/", "images/coupon.pkpass"), shadowOf(request).getUri().toString());
        // The saved file name ends with the coupon's title and the pkpass extension.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Volt Electronics - Trade-in bonus.pkpass"));
    }

    @Test
    public void deletingUnmarksTheCouponAndRefreshesTheList() throws Exception {
        MainActivity activity = openListOfTwoSaved();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Called only for its layout pass, so the first row's view holder exists before it is
        // clicked.
        titles(recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The list starts the detail screen for a result, which is handed back below to refresh
        // the list.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, opened.intent).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.coupon_number)).getText().length() > 0, "saved coupon shown");
        // A coupon that is already saved shows no save button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_save_coupon).getVisibility());
        // The title is kept to work out which coupon should remain, since the row order is not
        // fixed.
        String deleted = ((TextView) detail.findViewById(R.id.offer_title)).getText().toString();
        // Delete asks for confirmation; the positive button unmarks the coupon and finishes the
        // screen.
        shadowOf(detail).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing, "coupon screen closed");
        // The backend has already dropped the coupon before the list refreshes.
        assertEquals(1, savedIds().size());

        // Delivers the detail screen's result to the list by hand, which makes it reload.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list must both shrink to one row and be visible, so the wait doesn't pass during the
        // reload.
        await(() -> listed(recycler) == 1 && recycler.getVisibility() == View.VISIBLE, "list refreshed");
        Set<String> left = new HashSet<>(Set.of("Trade-in bonus", "Second pair free"));
        left.remove(deleted);
        assertEquals(left, titles(recycler));
    }
}
