/*
 * Robolectric tests of the offer tabs that MainActivity shows when it opens on its Offers item.
 * Each test picks a tab in the filter bar, waits for the list, and then checks the toolbar
 * subtitle and the query that the backend last received. open builds the activity and findViews
 * caches its lists, and findViews has to run again whenever the activity or the fragment's view is
 * rebuilt. Location comes from LocationStandIn: a test sets it before opening, and resetLocation
 * clears it after every test so that one test's location never reaches the next.
 */
package com.dortavia.main.screen.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.entity.Network;
import com.a1s.naviguide.main.R;
import com.belridex.app.MainActivity;
import com.belridex.app.MainActivity.Companion.NavItem;
import com.belridex.stubs.LocationStandIn;
import com.dortavia.main.screen.BackendScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The offer tabs (Nearby, Hot, New, All, Category) as the drawer's Offers item shows them. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends BackendScreenTest {
    /**
     * Kept so that the category test can recreate the activity; activity, offers and categories
     * are always re-read from it through findViews.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView offers;
    private RecyclerView categories;

    @After
    public void resetLocation() {
        LocationStandIn.reset();
    }

    private void open(boolean locationPermitted) {
        // Permissions are granted before the activity is built. Nearby sits at position 0, and the
        // nearby tests never pick a tab, so it is the tab that shows on open, and its first load
        // has to see the grant.
        if (locationPermitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), NavItem.OFFERS)).setup();
        findViews();
    }

    private void findViews() {
        activity = controller.get();
        offers = activity.findViewById(R.id.rv);
        categories = activity.findViewById(R.id.categories_rv);
    }

    /**
     * Positions in the filter bar, as the tests use them: 0 Nearby, 1 Hot, 2 New, 3 All, 4
     * Category.
     */
    private void selectTab(int position) {
        ViewGroup bar = activity.findViewById(R.id.offer_filter);
        bar.getChildAt(position).performClick();
    }

    private String subtitle() {
        CharSequence subtitle = activity.<Toolbar>findViewById(R.id.toolbar).getSubtitle();
        // A missing subtitle stays null rather than turning into the text "null", so assertions
        // can compare it as it is.
        return subtitle == null ? null : subtitle.toString();
    }

    private void awaitOffers(String tab, int count) throws InterruptedException {
        // The list must also be visible, not just hold the right number of rows, because a hidden
        // list can still keep rows from an earlier load.
        await(tab + " offers", () -> count(offers) == count && offers.getVisibility() == View.VISIBLE);
    }

    @Test
    public void hotNewAndAllTabsShowTheBackendOffersOfTheirFilterLoadingOnce() throws Exception {
        open(false);
        String[] filters = {"hot", "new", "all"};
        String[] headers = {"Hot offers", "New offers", "All offers"};
        int[] counts = {3, 4, 8};
        // Tab i + 1 goes with the entries at i. For i = 0, position 1 is selected, 3 rows are
        // expected, the subtitle is "Hot offers" and the last request carries filter=hot.
        for (int i = 0; i < 3; i++) {
            selectTab(i + 1);
            awaitOffers(filters[i], counts[i]);
            assertEquals(headers[i], subtitle());
            assertEquals(filters[i], server.backend().lastRequest("special-offers").query("filter"));
        }
        // After the loop the All tab is showing, so row 0 is the first of all the offers.
        assertEquals("Free coffee with any pastry", text(row(offers, 0), R.id.title)); // the newest first

        // Going back to Hot must not load again: the last special-offers request still carries
        // filter=all, so the tab shows the result it kept from before.
        selectTab(1);
        awaitOffers("hot", 3);
        assertEquals("all", server.backend().lastRequest("special-offers").query("filter"));

        tap(offers, 0);
        startedWithId(activity, OfferDetailActivity.class, 201);
    }

    @Test
    public void nearbyShowsTheOffersOfTheNearestMall() throws Exception {
        LocationStandIn.set(55.7415, 37.6290); // by River Mall, the second of three malls
        open(true);
        // The subtitle names the mall only after the location has been matched to the nearest one,
        // so it is awaited first. The offers request then carries that mall's id, 2.
        await("nearest mall", () -> "Nearby: River Mall".equals(subtitle()));
        awaitOffers("nearby", 3);
        assertEquals("2", server.backend().lastRequest("special-offers").query("mall"));
    }

    @Test
    public void nearbyAsksForLocationWhileItIsOffAndLoadsOnceTurnedOn() throws Exception {
        LocationStandIn.set(55.7415, 37.6290);
        // A location is set, but location is switched off, so Nearby has to show its prompt
        // instead of loading.
        LocationStandIn.setEnabled(false);
        open(true);
        View prompt = activity.findViewById(R.id.location_layout);
        await("location prompt", () -> prompt.getVisibility() == View.VISIBLE);
        // Zero rows and a bare "Nearby" subtitle show that nothing was loaded while location was
        // off.
        assertEquals(0, count(offers));
        assertEquals("Nearby", subtitle());

        View turnOn = activity.findViewById(R.id.location_button);
        // The button is tapped at its centre. The screen it starts for a result is taken from the
        // shadow before location is switched on, so the result handed back finds location enabled.
        tap(turnOn, turnOn.getWidth() / 2f, turnOn.getHeight() / 2f);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        LocationStandIn.setEnabled(true);
        // Delivering RESULT_OK for the recorded intent takes the same path as coming back from the
        // settings screen.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        await("nearest mall", () -> "Nearby: River Mall".equals(subtitle()));
        awaitOffers("nearby", 3);
        assertEquals("2", server.backend().lastRequest("special-offers").query("mall"));
        // Runs two seconds of pending main-looper work and then checks that the list is still
        // visible, so no delayed step hides it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(View.VISIBLE, offers.getVisibility());
    }

    @Test
    public void categoryTabListsCategoriesShowsOneCategorysOffersAndBackReturnsToTheList() throws Exception {
        open(false);
        selectTab(4);
        // Five categories are expected, and row 1 is read by position, so the order of the list is
        // relied on here.
        await("categories", () -> count(categories) == 5 && categories.getVisibility() == View.VISIBLE);
        assertEquals("Electronics", text(row(categories, 1), R.id.text));

        tap(categories, 1);
        awaitOffers("Electronics", 2);
        assertEquals("Electronics", subtitle());
        // The chosen category's id reaches the backend as the category parameter, and the filter
        // bar is hidden while one category is open.
        assertEquals("2", server.backend().lastRequest("special-offers").query("category"));
        assertEquals(View.GONE, activity.findViewById(R.id.offer_filter).getVisibility());

        // the fragment's view made anew (detached and attached again) keeps the category's back arrow
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and then attaching with commitNow destroys the fragment's view and builds it
        // again while the fragment itself is kept. The cached views are then stale, so findViews
        // has to run again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        findViews();
        awaitOffers("Electronics", 2);
        assertEquals(View.GONE, activity.findViewById(R.id.offer_filter).getVisibility());
        // While a category is open, the toolbar icon must not be the drawer toggle, which shows
        // that the rebuilt view kept the back arrow.
        assertFalse(activity.<Toolbar>findViewById(R.id.toolbar).getNavigationIcon() instanceof DrawerArrowDrawable);
        controller.recreate(); // and after a rotation, Back still returns to the categories
        // recreate makes a new activity instance, so the cached views are read again.
        findViews();
        awaitOffers("Electronics", 2);

        // Back must close the category, not the activity. The same five categories return, the
        // subtitle goes back to the category tab's header, the filter bar shows again and the
        // activity is not finishing.
        activity.onBackPressed();
        await("category list again", () -> categories.getVisibility() == View.VISIBLE);
        assertEquals(5, count(categories));
        assertEquals(View.GONE, offers.getVisibility());
        assertEquals("By category", subtitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offer_filter).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void categoryWithoutOffersShowsItsEmptyNotice() throws Exception {
        open(false);
        selectTab(4);
        await("categories", () -> count(categories) == 5);
        // Skips the UI and hands the fragment's view model a filter built from a Network that the
        // backend has no offers for, to reach the empty state directly. The notice then names that
        // filter.
        OfferFragment fragment = (OfferFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewModelProviders.of(fragment).get(OfferTabsViewModel.class)
                .applyFilter(new Network(99, "Toys", null, null, 0, 0, 9));
        View notice = activity.findViewById(R.id.null_layout);
        await("empty notice", () -> notice.getVisibility() == View.VISIBLE);
        assertEquals("No offers in Toys yet", text(notice, R.id.null_text));
        // The notice takes the place of the list, so the list is hidden.
        assertEquals(View.GONE, offers.getVisibility());
    }
}
