/*
 * Tests the mall map, the first screen of MainActivity, and its view model. The screen tests place
 * the device between two malls with location allowed, fix the clock at noon, and start the
 * activity. They then read cards by binding them through the list's adapter, and find the selected
 * mall through the fragment's MallViewModel. The view model tests build a MallViewModel over a
 * fixed list of malls, with a LocationController whose callback is captured in listener. Calling
 * that callback drives the distance sort and the selection. After each test the device position
 * and the time zone are reset.
 */
package com.a1s.naviguide.main.screen.mall.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.entity.misc.GeoPoint;
import com.a1s.naviguide.main.R;
import com.a1s.naviguide.main.navigation.LocationUpdate;
import com.a1s.naviguide.main.navigation.LocationController;
import com.a1s.naviguide.main.screen.mall.OpeningStatusFormatterTest;
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity;
import com.a1s.naviguide.plan.PlanActivity;
import com.belridex.app.MainActivity;
import com.belridex.app.BackendRule;
import com.belridex.stubs.LocationStandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.ClassRule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** The mall map, MainActivity's first screen, with its markers and cards. */
@RunWith(RobolectricTestRunner.class)
public class MallMapTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read before placeTheDevice changes the default zone, so reset can restore the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView cards;
    private GoogleMap map;
    /**
     * Set by the fake LocationController in load(). moveTo calls it to deliver a location.
     */
    private LocationController.LocationObserver listener;

    @Before
    public void placeTheDevice() throws Exception {
        // Marker animations end at once (Robolectric resets the scale after each test): overlapping
        // ones, from camera moves in quick succession, can leave the clusterer's markers removed.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Both location permissions are granted, so the screen can read the device position
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationStandIn.set(55.745, 37.625); // between River Mall and Central Plaza
        // At noon Central Plaza is open and River Mall is closed, and the card status texts depend
        // on that.
        OpeningStatusFormatterTest.setClockToNoon();
    }

    @After
    public void reset() {
        LocationStandIn.reset();
        TimeZone.setDefault(zone);
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (at most 5 s). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms of looper time make the 5 s limit. The real sleep in each round lets
        // results from other threads arrive before the next round.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Opens MainActivity on its mall map and waits for the malls and for the map to centre. */
    private void open(int cardCount) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        cards = activity.findViewById(R.id.mall_pager);
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(m -> map = m);
        // The count must match exactly: open(0) waits for an empty list and open(3) waits for all
        // three malls.
        await("malls", () -> map != null && cards.getAdapter().getItemCount() == cardCount);
        // One more second of looper time lets the camera move to the selected mall and the markers
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The card at position, bound by the list's adapter. */
    private View card(int position) {
        // A new holder of view type 0 is created and bound at the position. Any card can be read
        // this way, even one that is off screen, and the list's own children are left alone.
        RecyclerView.Adapter adapter = cards.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(int position, int id) {
        return ((TextView) card(position).findViewById(id)).getText().toString();
    }

    /** The position of the card snapped to the centre of the list. */
    private int centred() {
        RecyclerView.LayoutManager layout = cards.getLayoutManager();
        // The list's fling listener is its SnapHelper. findSnapView returns the child nearest the
        // snap point, and getPosition turns that child into its adapter position.
        return layout.getPosition(((SnapHelper) cards.getOnFlingListener()).findSnapView(layout));
    }

    private String selected() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Throws NullPointerException if no content has been posted yet or no mall is selected.
        return ViewModelProviders.of(fragment).get(MallViewModel.class).getMallContent().getValue()
                .getSelectedMall().getTitle();
    }

    private Marker marker(String title) {
        // The first marker whose title matches is returned. A missing one fails the test instead
        // of returning null.
        for (Marker marker : map.getMarkers()) if (title.equals(marker.getTitle())) return marker;
        throw new AssertionError("no marker " + title);
    }

    private Intent started(Class<?> screen) {
        // Each call takes the next started intent off the queue, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheMallsAsCardsNearestFirst() throws Exception {
        open(3);
        assertEquals("River Mall", text(0, R.id.title));
        assertEquals("12 River Embankment, Riverton", text(0, R.id.address));
        // River Mall is 531 m away and Central Plaza 911 m, so River Mall's card comes first.
        // Distances of a kilometre or more are shown in km with one decimal, as in "3.2 km".
        assertEquals("531 m", text(0, R.id.distance));
        assertEquals("Closed", text(0, R.id.status));
        // A closed mall's status view is disabled, and an open mall's is enabled.
        assertFalse(card(0).findViewById(R.id.status).isEnabled());
        assertEquals("Central Plaza", text(1, R.id.title));
        assertEquals("911 m", text(1, R.id.distance));
        assertEquals("Open until 23:59", text(1, R.id.status));
        assertTrue(card(1).findViewById(R.id.status).isEnabled());
        assertEquals("Harbor Center", text(2, R.id.title));
        assertEquals("3.2 km", text(2, R.id.distance));
        // With no mall chosen by the user, the nearest one is selected and its card is centred.
        assertEquals("River Mall", selected());
        assertEquals(0, centred());
    }

    @Test
    public void swipingAndTappingMarkersMoveBetweenTheMalls() throws Exception {
        open(3);
        // Scrolling the cards to position 2 selects Harbor Center and moves the camera to its
        // coordinates.
        cards.smoothScrollToPosition(2);
        await("Harbor Center", () -> "Harbor Center".equals(selected()));
        assertEquals(2, centred());
        assertEquals(new LatLng(55.7655, 37.5902), map.getCameraPosition().target);
        // At the selection's zoom each mall has its own marker.
        await("markers", () -> map.getMarkers().size() == 3);
        assertEquals(new LatLng(55.7412, 37.6301), marker("River Mall").getPosition());
        assertEquals(new LatLng(55.752, 37.6175), marker("Central Plaza").getPosition());

        // clickMarker returns true when the map's marker listener handled the click. Tapping a
        // marker selects its mall and centres its card.
        assertTrue(map.clickMarker(marker("Central Plaza")));
        await("Central Plaza", () -> "Central Plaza".equals(selected()) && centred() == 1);
        assertEquals(new LatLng(55.752, 37.6175), map.getCameraPosition().target);
    }

    @Test
    public void cardsOpenTheMallAndItsPlan() throws Exception {
        open(3);
        // The click goes to a freshly bound card. It reaches the adapter's click listener, which
        // opens mall 1's detail screen.
        card(1).performClick();
        assertEquals(1, started(MallDetailActivity.class).getLongExtra("com.a1s.naviguide.ID", -1));
        // The card's button opens that mall's plan.
        card(1).findViewById(R.id.button).performClick();
        started(PlanActivity.class);
    }

    @Test
    public void withLocationOffABannerAsksToTurnItOn() throws Exception {
        // Location is turned off before opening, so the map has no position and shows no cards.
        LocationStandIn.setEnabled(false);
        open(0);
        View banner = activity.findViewById(R.id.geo_request);
        await("banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getItemCount());
        // Opening the screen already starts the location settings for a result. The banner's
        // button starts the same action again.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        banner.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Closing the banner hides it without turning location on.
        banner.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void locationTurnedOffLaterLeavesOnlyTheSelectedMall() throws Exception {
        open(3);
        LocationStandIn.setEnabled(false);
        // Location is turned off while the screen is running. The full lifecycle round trip makes
        // the screen notice the change when it comes back.
        controller.pause().stop().restart().start().resume(); // the user turns it off elsewhere
        await("one card", () -> cards.getAdapter().getItemCount() == 1);
        // River Mall was selected before location went off, and it is the only card kept.
        assertEquals("River Mall", text(0, R.id.title));
    }

    private static Mall mall(long id, GeoPoint at) {
        Mall mall = new Mall(id);
        mall.setGeolocation(at);
        return mall;
    }

    /** A view model over these malls, with a location provider that the test drives. */
    private MallViewModel load(Mall... malls) throws InterruptedException {
        // The lambda is the mall source. Each subscription emits the same fixed list once.
        MallViewModel viewModel = new MallViewModel(() -> Observable.just(Arrays.asList(malls)));
        viewModel.setLocationProvider(new LocationController() {
            // Only addCallback matters: it keeps the observer for moveTo. The other methods do
            // nothing, and isValid reports true.
            @Override public void addCallback(LocationObserver callback) { listener = callback; }
            @Override public boolean isValid() { return true; }
            @Override public void removeCallback(LocationObserver callback) { }
            @Override public void addObserverNow(LocationObserver callback) { }
            @Override public void requestSingleUpdateNow(LocationObserver callback) { }
            @Override public void requestSingleUpdate(LocationObserver callback) { }
        });
        viewModel.load();
        // The first content arrives before any location update. That is the unsorted state the
        // first test checks.
        await("malls", () -> viewModel.getMallContent().getValue() != null);
        return viewModel;
    }

    private MallContent moveTo(MallViewModel viewModel, double latitude) {
        // The longitude is fixed at 37.60, the same as every mall in the test, so distance depends
        // only on latitude.
        listener.onLocationUpdate(new LocationUpdate(LocationUpdate.Status.ON, new GeoPoint(latitude, 37.60)));
        // The content is read straight after the update, with no waiting.
        return viewModel.getMallContent().getValue();
    }

    private static List<Long> ids(List<MallItem> malls) {
        List<Long> ids = new ArrayList<>();
        for (MallItem mall : malls) ids.add(mall.getId());
        return ids;
    }

    @Test
    public void sortsByDistanceAndSelectsTheNearestUntilOneIsChosen() throws Exception {
        MallViewModel viewModel = load(mall(1, new GeoPoint(55.80, 37.60)),
                mall(2, new GeoPoint(55.69, 37.60)), mall(3, null), mall(4, new GeoPoint(55.75, 37.60)));
        MallContent content = viewModel.getMallContent().getValue();
        // Without a location the malls stay unsorted and none is selected.
        assertEquals(4, content.getMalls().size());
        assertNull(content.getFeaturedMalls());
        assertNull(content.getSelectedMall());

        // At 55.71 the gaps are 0.02 for mall 2, 0.04 for mall 4 and 0.09 for mall 1. Mall 3 sits
        // at 0,0, far behind, which gives the order 2, 4, 1, 3.
        content = moveTo(viewModel, 55.71);
        // A mall without a position stands at 0,0.
        assertEquals(Arrays.asList(2L, 4L, 1L, 3L), ids(content.getFeaturedMalls()));
        assertEquals(2, content.getSelectedMall().getId());

        // A chosen mall stays selected after the next location update, even when another mall is
        // nearer.
        viewModel.selectMall(1);
        content = moveTo(viewModel, 55.75);
        // At 55.75 mall 4 is at distance 0, mall 1 at 0.05 and mall 2 at 0.06, with mall 3 last.
        assertEquals(Arrays.asList(4L, 1L, 2L, 3L), ids(content.getFeaturedMalls()));
        assertEquals(1, content.getSelectedMall().getId());

        // An unknown id drops the choice, and the nearest mall is selected again.
        viewModel.selectMall(99);
        // Mall 4 is the nearest at the last position, 55.75.
        assertEquals(4, viewModel.getMallContent().getValue().getSelectedMall().getId());
    }

    @Test
    public void anEmptyListGivesNoCardsAndNoSelection() throws Exception {
        // With no malls, a location update still gives an empty featured list rather than null.
        MallViewModel viewModel = load();
        MallContent content = moveTo(viewModel, 55.75);
        assertEquals(Collections.emptyList(), content.getFeaturedMalls());
        assertNull(content.getSelectedMall());
    }
}
