/*
 * Robolectric tests of the shop screens against the backend's data. The drawer's Shops screen
 * shows category cards with shop counts, including Russian plural forms. A category card opens
 * NetworkListActivity with that category's networks, and a mall's store list opens PlanActivity at
 * the tapped store. Screens load asynchronously, so each test waits on a condition before it
 * asserts. The mall tests first open MallDetailActivity and wait until MallCache's editor holds
 * mall 1's stores, then build the list for mall 1.
 */
package com.dortavia.main.screen.network.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.a1s.naviguide.entity.Network;
import com.a1s.naviguide.main.R;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity;
import com.a1s.naviguide.main.screen.mall.repository.MallCache;
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity;
import com.a1s.naviguide.plan.PlanActivity;
import com.a1s.naviguide.plan.PlanParams;
import com.a1s.naviguide.utils.state.LoadState;
import com.a1s.naviguide.utils.ui.StatusView;
import com.belridex.app.MainActivity;
import com.dortavia.main.screen.BackendScreenTest;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** The shop categories, a category's or a mall's shops, and where a tap on them leads. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends BackendScreenTest {
    /**
     * An instance field, set as each test's instance is created, so it is the App Robolectric made
     * for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Name -> shop-count text of each category card the drawer's Shops screen has made. */
    private static Map<String, String> cards(ViewPager pager) {
        // Only the pages the pager has created are read, so the map can hold fewer cards than the
        // adapter's count. The TreeMap sorts keys and merges equal names, so the comparison
        // ignores page order.
        layout(pager);
        Map<String, String> cards = new TreeMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            cards.put(text(pager.getChildAt(i), R.id.name), text(pager.getChildAt(i), R.id.num_shops));
        }
        return cards;
    }

    /**
     * categories is the exact adapter count the wait demands, so each caller states how many pages
     * the screen must reach.
     */
    private static ViewPager openShopsFromDrawer(int categories) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_shops));
        main.getSupportFragmentManager().executePendingTransactions();
        ViewPager pager = main.findViewById(R.id.vp);
        // The adapter appears after data arrives on another thread; the wait idles the looper
        // until the pager has exactly that many pages.
        await("categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == categories);
        return pager;
    }

    @Test
    public void drawerShopsShowsTheCategoriesWithCountsAndACategorysNetworksFromAToZ() throws Exception {
        // The adapter must reach five pages, while cards reads only the four pages created by its
        // layout.
        ViewPager pager = openShopsFromDrawer(5);
        Map<String, String> expected = new TreeMap<>();
        expected.put("Fashion", "2 shops");
        expected.put("Electronics", "2 shops");
        expected.put("Food", "2 shops");
        expected.put("Beauty", "1 shop");
        assertEquals(expected, cards(pager));

        // Child 1 is checked to be Electronics before the tap, so a reordering fails here rather
        // than at the next screen.
        View electronics = pager.getChildAt(1);
        assertEquals("Electronics", text(electronics, R.id.name));
        // The tap lands 5 pixels in from the image's top-left corner.
        tap(electronics.findViewById(R.id.image), 5, 5);
        // The pager's context is the activity that started NetworkListActivity. Robolectric does
        // not launch started activities, so the intent is used to build the next screen by hand.
        Intent shops = started((Activity) pager.getContext(), NetworkListActivity.class);
        NetworkListActivity activity = Robolectric.buildActivity(NetworkListActivity.class, shops).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await("networks", () -> count(list) == 2);
        assertEquals("Electronics", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Pixel Corner", text(row(list, 0), R.id.text));
        assertEquals("Volt Electronics", text(row(list, 1), R.id.text));
        // The backend recorded the request, and Electronics went out as category 2.
        assertEquals("2", server.backend().lastRequest("store-network").query("category"));

        tap(list, 1);
        // Row 1 is Volt Electronics, and its id in the backend data is 103.
        startedWithId(activity, NetworkDetailActivity.class, 103);
    }

    @Test
    @Config(qualifiers = "ru")
    public void shopCountTakesThePluralFormOfItsNumber() throws Exception {
        // The sixth argument of each Network matches the count in its expected card text: 1, 3, 12
        // and 21.
        Network[] categories = {new Network(1, "A", null, null, 0, 1, 1), new Network(2, "B", null, null, 0, 3, 2),
                new Network(3, "C", null, null, 0, 12, 3), new Network(4, "D", null, null, 0, 21, 4)};
        // The insert runs on the io scheduler, off the test thread, and blockingAwait returns only
        // once the rows are stored.
        Completable.fromAction(() -> AppDependenciesHolder.dependencies.getDatabase().categoryDao().insert(categories))
                .subscribeOn(Schedulers.io()).blockingAwait();
        server.backend().failNext(1000); // the screen shows the stored categories only
        try {
            // Russian plural rules pick the word form. 1 and 21 end in 1 but not 11, so they take
            // the "one" form. 3 ends in 2 to 4 outside 12 to 14, so it takes "few". 12 takes
            // "many".
            Map<String, String> expected = new TreeMap<>();
            expected.put("A", "1 магазин");
            expected.put("B", "3 магазина");
            expected.put("C", "12 магазинов");
            expected.put("D", "21 магазин");
            assertEquals(expected, cards(openShopsFromDrawer(4)));
        } finally {
            // Reset in finally, so later tests in the class get normal replies even when the
            // assertion fails.
            server.backend().failNext(0);
        }
    }

    @Test
    public void mallListsItsStoresAndATapOpensThePlanAtTheStore() throws Exception {
        ActivityController<MallDetailActivity> mall = Robolectric.buildActivity(MallDetailActivity.class,
                MallDetailActivity.Companion.createIntent(app, 1L, null, false)).setup();
        // MallCache is a singleton that outlives each test, so the mall id check keeps an earlier
        // mall's stores from satisfying the wait.
        await("mall stores", () -> MallCache.INSTANCE.getEditor().getMallId() == 1L
                && MallCache.INSTANCE.getEditor().getStores() != null);

        NetworkListActivity activity = Robolectric.buildActivity(NetworkListActivity.class,
                NetworkListActivity.Companion.newIntent(app, null, "Shops", 1L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await("stores", () -> count(list) == 4);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) names[i] = text(row(list, i), R.id.text);
        // The rows come in alphabetical order.
        assertEquals(Arrays.asList("Bloom Cosmetics", "Green Bean Cafe", "Northwind Apparel", "Volt Electronics"),
                Arrays.asList(names));

        tap(list, 0);
        // PlanParams is read back through a Parcel in the order writeToParcel writes it: a long,
        // then three values. readValue returns boxed Longs, so they compare equal to the expected
        // list.
        PlanParams params = started(activity, PlanActivity.class).getParcelableExtra("params");
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding is needed; otherwise reads start after the written data.
        parcel.setDataPosition(0);
        // mall, network, store, floor of Bloom Cosmetics in Central Plaza
        assertEquals(Arrays.asList(1L, 107L, 1004L, 12L), Arrays.asList(parcel.readLong(),
                parcel.readValue(null), parcel.readValue(null), parcel.readValue(null)));
        parcel.recycle();
        mall.destroy();
    }

    /**
     * h240dp makes the screen 240 dp high, so the four rows do not fit and the fast scroller is
     * shown.
     */
    @Test
    @Config(qualifiers = "h240dp")
    public void fastScrollerHandleStaysUnderTheFingerWhileItScrollsTheList() throws Exception {
        Robolectric.buildActivity(MallDetailActivity.class, MallDetailActivity.Companion.createIntent(app, 1L, null, false)).setup();
        await("mall stores", () -> MallCache.INSTANCE.getEditor().getMallId() == 1L
                && MallCache.INSTANCE.getEditor().getStores() != null);
        NetworkListActivity activity = Robolectric.buildActivity(NetworkListActivity.class,
                NetworkListActivity.Companion.newIntent(app, null, "Shops", 1L)).setup().get();
        View scroller = activity.findViewById(R.id.fast_scroller);
        await("stores", () -> count(activity.findViewById(R.id.recyclerview)) == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // frames lay the list out
        assertEquals(View.VISIBLE, scroller.getVisibility()); // not all four rows fit
        scroller.requestLayout(); // shown inside the list's layout pass, it is sized in the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View handle = scroller.findViewById(R.id.fastscroller_handle);
        // The finger goes down at the scroller's vertical middle, 1 pixel inside the handle's left
        // edge, so it lands on the handle.
        float y = scroller.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, handle.getX() + 1, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list scrolls and lays out
        // The handle must sit centred under the finger, within 1 pixel. For example, a 400-pixel
        // scroller puts y at 200, and a 40-pixel handle is then expected with its top at 180.
        // getHeight() / 2 is integer division, so an odd height rounds down.
        assertEquals(y - handle.getHeight() / 2, handle.getY(), 1);
        // The up event is dispatched 150 ms after the down time, ending the drag.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, handle.getX() + 1, y, 0));
        activity.<RecyclerView>findViewById(R.id.recyclerview).scrollToPosition(0); // released, it follows the list again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the list back at its first row, the handle must return to the top.
        assertEquals(0, handle.getY(), 1);
    }

    @Test
    public void emptyListShowsTheErrorStatusAndNoRows() throws Exception {
        NetworkListActivity activity = Robolectric.buildActivity(NetworkListActivity.class,
                NetworkListActivity.Companion.newIntent(app, null, "Shops", 9L)).setup().get(); // no stores
        StatusView status = activity.findViewById(R.id.status);
        // The wait fails after 10 s if the status never reaches ERROR.
        await("error status", () -> status.getState() == LoadState.ERROR);
        assertEquals(0, count(activity.findViewById(R.id.recyclerview)));
    }
}
