/*
 * Robolectric tests of app start-up against the backend that BackendScreenTest's class rule runs.
 * They check that App publishes a dependency container wired to that backend's API address, and
 * that MainActivity opens on the default item or the one an intent names. They also check that the
 * fragment in content_frame changes for each drawer item, and that a picked item survives
 * recreation. The last test drives a real drawer tap frame by frame. Each test builds its own
 * activity, and shown reads whatever fragment currently sits in content_frame.
 */
package com.belridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.main.screen.mall.map.MallMapFragment;
import com.a1s.naviguide.profile.coupon.CouponListFragment;
import com.a1s.naviguide.profile.ui.ProfileFragment;
import com.belridex.app.MainActivity.Companion.NavItem;
import com.belridex.app.token.AppContainer;
import com.dortavia.main.screen.BackendScreenTest;
import com.dortavia.main.screen.network.list.CategoryListFragment;
import com.dortavia.main.screen.offer.OfferFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;


/** The app starts: App builds and publishes its container, MainActivity shows the drawer's screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendScreenTest {

    /**
     * Returns the fragment the support fragment manager holds in content_frame, or null if none
     * has been added; every instanceof check below then fails rather than throws.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void appPublishesItsContainer() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The cast holds only if the app put an AppContainer into the holder at start; any other
        // dependencies type fails the test with ClassCastException.
        AppContainer container = (AppContainer) AppDependenciesHolder.dependencies;
        assertSame(app, container.getApplication());
        // The config's API URL must equal the URL BackendRule published as the api.url system
        // property, so the app talks to this class's backend.
        assertEquals(server.backend().apiUrl(), App.config.getApiUrl());
        // A real round trip: the container's API asks for the mall list with the argument name and
        // blocks on the first emission, and the backend's data yields three malls.
        assertEquals(3, container.getApi().getMallList("name").blockingFirst().getResponseData().getList().size());
    }

    @Test
    public void opensOnMallsByDefault() {
        // setup() runs create, start, resume and visible, so the initial fragment transaction has
        // already run when it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof MallMapFragment);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_malls, nav.getCheckedItem().getItemId());
    }

    @Test
    public void opensOnTheItemTheIntentNames() {
        // The intent from createIntent names OFFERS, which must win over the malls screen shown by
        // default.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), NavItem.OFFERS))
                .setup().get();
        assertTrue(shown(activity) instanceof OfferFragment);
    }

    @Test
    public void eachDrawerItemShowsItsScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: index i pairs a menu id with the fragment class
        // it must show. Malls comes last, so the loop also covers going back to the default
        // screen.
        int[] items = {R.id.nav_offers, R.id.nav_shops, R.id.nav_profile, R.id.nav_coupons, R.id.nav_malls};
        Class<?>[] screens = {OfferFragment.class, CategoryListFragment.class, ProfileFragment.class,
                CouponListFragment.class, MallMapFragment.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = nav.getMenu().findItem(items[i]);
            // The listener is called directly, so the drawer itself plays no part. The fragment
            // change is only committed, hence the executePendingTransactions that follows.
            activity.onNavigationItemSelected(item);
            activity.getSupportFragmentManager().executePendingTransactions();
            // The screen's simple name is the failure message, so a failure names the item that
            // showed the wrong fragment.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void anItemPickedAfterTheLaunchItemStaysShownWhenTheScreenRotates() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), NavItem.OFFERS)).setup();
        NavigationView nav = controller.get().findViewById(R.id.nav_view);
        // Shops is picked after launching on Offers, so after recreation a wrongly reapplied
        // intent item would show Offers and fail the test.
        controller.get().onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_shops));
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // recreate() destroys the activity and builds a new one from its saved instance state, as
        // a rotation does, while the intent still names OFFERS.
        MainActivity rotated = controller.recreate().get();
        assertTrue(shown(rotated) instanceof CategoryListFragment);
        assertEquals(R.id.nav_shops, rotated.<NavigationView>findViewById(R.id.nav_view).getCheckedItem().getItemId());
    }

    /** Runs the main looper as a device's display does: each 16 ms the work that is due, then the window is drawn. */
    private static void runFrames(MainActivity activity, int millis) {
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already have been
        // laid out; a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // The time is rounded up to whole frames: 500 ms runs 32 frames (t = 0, 16, …, 496), that
        // is 512 ms of looper time.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** As a user: the menu button opens the drawer, a tap on Offers in it; frames run as on a device. */
    @Test
    public void anItemTappedInTheOpenDrawerShowsItsScreenAndTheAppGoesIdle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first frames give the menu button its size before the test taps its centre.
        runFrames(activity, 500);
        View menu = activity.findViewById(R.id.btn_menu);
        tap(menu, menu.getWidth() / 2f, menu.getHeight() / 2f);
        runFrames(activity, 1000);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(activity.<DrawerLayout>findViewById(R.id.drawer_layout).isDrawerOpen(nav));
        ArrayList<View> found = new ArrayList<>();
        nav.findViewsWithText(found, "Offers", View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no view shows Offers. The tap goes to the text view's parent, the
        // row holding it, at that row's centre.
        View item = (View) found.get(0).getParent();
        // The counter is a one-element array because the lambda can capture only effectively final
        // locals. Past 100 layouts the listener throws, so a layout loop fails at once instead of
        // running every frame.
        int[] layouts = {0};
        nav.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (++layouts[0] > 100) throw new AssertionError("the drawer is laid out again and again");
        });
        tap(item, item.getWidth() / 2f, item.getHeight() / 2f);
        runFrames(activity, 1000);
        // The layout count after a second of frames is the baseline, and the next half second must
        // add none.
        int settled = layouts[0];
        runFrames(activity, 500);
        assertEquals("drawer layouts in half a second of frames", settled, layouts[0]);
        assertTrue(shown(activity) instanceof OfferFragment);
        // Header texts of a user who has not signed in.
        assertEquals("Not signed in", ((TextView) nav.findViewById(R.id.nav_header_title)).getText().toString());
        assertEquals("Tap to sign in", ((TextView) nav.findViewById(R.id.nav_header_subtitle)).getText().toString());
    }
}
