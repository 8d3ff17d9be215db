/*
 * Drives the indoor plan screen, started with the intents the app's own container builds for mall
 * 1. Each test starts PlanActivity, gets the activity's PlanViewModel, and waits for the floor
 * plan to load. While waiting it repeatedly runs the looper, measures, lays out and draws the
 * screen at 1080x1920. That gives the plan a real size, so plan coordinates can be turned into
 * view coordinates for taps and hit tests. The tests check floors, selection, the store panel,
 * search highlighting and a route between two floors. The activity is destroyed after each test.
 */
package com.a1s.naviguide.plan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.entity.misc.Floor;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.plan.graph.Node;
import com.a1s.naviguide.plan.model.FloorOrPortal;
import com.a1s.naviguide.plan.model.RoutePair;
import com.a1s.naviguide.plan.model.StoreData;
import com.a1s.naviguide.plan.search.PlanViewModel;
import com.a1s.naviguide.plan.view.RoutePanelView;
import com.a1s.naviguide.plan.view.RouteView;
import com.a1s.naviguide.plan.view.SelectionPanelView;
import com.a1s.naviguide.plan.view.plan.PlanView;
import com.a1s.naviguide.plan.view.plan.draw.Selectable;
import com.a1s.naviguide.plan.view.plan.objects.Layer;
import com.belridex.app.token.AppContainer;
import com.belridex.app.BackendRule;
import com.dortavia.main.screen.offer.OfferDetailActivity;

import org.junit.ClassRule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The indoor plan screen as the app's container starts it, against the stand-in backend (mall 1). */
@RunWith(RobolectricTestRunner.class)
public class PlanScreenTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    private ActivityController<PlanActivity> controller;
    private PlanActivity activity;
    private PlanViewModel viewModel;

    @After
    public void close() {
        // controller is still null if the test failed before it built the activity. Otherwise the
        // activity is paused, stopped and destroyed, so it does not outlive the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static AppContainer container() {
        // The dependencies holder is cast to AppContainer. That cast fails if the app was set up
        // with any other container.
        return (AppContainer) AppDependenciesHolder.dependencies;
    }

    /** Starts the plan with the intent the app sent, and waits until the floor's plan image is shown. */
    private void open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(PlanActivity.class, intent).setup();
        activity = controller.get();
        // Asked of the activity's ViewModelStore, the provider returns the PlanViewModel the
        // activity already created. The factory is used only if there is none.
        viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(PlanViewModel.class);
        // Both checks are needed: the plan data can arrive before PlanView has its image ready to
        // draw.
        await(() -> viewModel.getCurrentPlan().getValue() != null && plan().isReady());
    }

    private PlanView plan() {
        return activity.findViewById(R.id.plan);
    }

    /** Runs the main looper, lays out and draws the screen until the condition holds (at most 10 s). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // One bitmap is shared by all the draws in this wait.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The 10 s limit is measured in real time with nanoTime. It is not looper time.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View root = activity.getWindow().getDecorView();
            // Exact 1080x1920 specs give the whole view tree a fixed size every round, so
            // sourceToViewCoord and hitTest always work against the same screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // The plan is drawn into the off-screen bitmap. The idle that follows runs any
            // messages posted while drawing, before the condition is checked.
            plan().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20); // Api results come on other threads
        }
        throw new AssertionError("condition not met in 10 s");
    }

    private long selectedFloor() {
        // Throws NullPointerException if no floor has been selected yet.
        return viewModel.getSelectedFloor().getValue().getId();
    }

    private long selectedEntity() {
        return viewModel.getSelection().getValue().getFirstEntityId();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.bottom_content_text)).getText().toString();
    }

    private static void tapView(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 40 ms apart, make a short tap. The gesture handling
        // in the view sees it as a click and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapItem(RecyclerView list, int position) {
        // findViewByPosition returns only a child that has been laid out. The callers wait first,
        // so the row is on screen.
        View child = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the centre of the row, in the list's own coordinates, because child
        // bounds are relative to the list.
        tapView(list, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }

    /** Taps the plan at a point of the floor's plan (source coordinates). */
    private void tapPlan(float x, float y) {
        // The plan's current scale and offset turn a point on the floor image into screen pixels.
        PointF v = plan().sourceToViewCoord(x, y);
        tapView(plan(), v.x, v.y);
    }

    @Test
    public void mallPlanLoadsItsFloorsAndDrawsItsStores() throws Exception {
        // Mall 1 is opened through the plan feature, as the app would open it.
        open(container().getPlanFeature().createIntent(RuntimeEnvironment.getApplication(), 1));

        List<Long> floorIds = new ArrayList<>();
        for (Floor floor : viewModel.getFloors().getValue()) floorIds.add(floor.getId());
        assertEquals(List.of(12L, 11L), floorIds); // highest floor first
        assertEquals(11, selectedFloor()); // opens on floor 1
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.floors)).getAdapter().getItemCount());
        // both stores of floor 1 are on the drawn plan, each where its outline is
        long[][] stores = {{5001, 200, 190}, {5002, 500, 410}};
        for (long[] store : stores) {
            PointF v = plan().sourceToViewCoord(store[1], store[2]);
            // hitTest finds the drawn layer under the point. Its tag carries the StoreData, whose
            // entity id names the store.
            Layer hit = plan().hitTest(v.x, v.y);
            assertNotNull(hit);
            assertEquals(store[0], ((StoreData) hit.getTag()).getEntityId());
        }
    }

    @Test
    public void openingAtAStoreSelectsItOnItsFloor() throws Exception {
        // A bare activity acts as the caller, so the intent the navigation launcher starts can be
        // taken from its shadow and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // mall 1, network 105 (Green Bean Cafe), store 1003 on floor 12
        container().getNavigationLauncher().startNavigationAtStore(caller, 1, 105, 1003, 12);
        open(shadowOf(caller).getNextStartedActivity());

        await(() -> viewModel.getSelection().getValue().isNotEmpty());
        assertEquals(12, selectedFloor());
        // Store 1003 is selected under its plan entity id, 5003.
        assertEquals(5003, selectedEntity());
        // The bottom header fills in after the selection, so it gets its own wait.
        await(() -> header().equals("Green Bean Cafe"));
    }

    @Test
    public void floorSwitcherShowsTheOtherFloor() throws Exception {
        open(container().getPlanFeature().createIntent(RuntimeEnvironment.getApplication(), 1));

        // Floors are listed highest first, so position 0 is Floor 2, id 12.
        tapItem(activity.findViewById(R.id.floors), 0); // Floor 2
        // The wait needs the new plan's id to be 12 and its image to be ready before the stores
        // are read.
        await(() -> viewModel.getCurrentPlan().getValue().getId() == 12 && plan().isReady());
        assertEquals(12, selectedFloor());
        Set<Long> stores = new HashSet<>();
        for (StoreData store : viewModel.getCurrentPlan().getValue().getStores()) stores.add(store.getEntityId());
        assertEquals(Set.of(5003L, 5004L), stores);
    }

    @Test
    public void tappingAStoreShowsItsPanelAndItsOfferOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(container().getPlanFeature().createIntent(app, 1));

        tapPlan(500, 410); // store 1002, Volt Electronics
        await(() -> header().equals("Volt Electronics"));
        assertEquals(5002, selectedEntity());
        SelectionPanelView panel = activity.findViewById(R.id.selection_panel);
        // The description loads after the selection, so the test waits for non-empty text before
        // comparing.
        await(() -> panel.getStore().getDescription().getText().length() > 0);
        assertEquals("Phones, laptops and repairs.", panel.getStore().getDescription().getText().toString());
        RecyclerView offers = panel.getStore().getOffers().getRecycler();
        await(() -> offers.getChildCount() > 0);

        tapItem(offers, 0);
        // The started intent is read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void searchFindsAStoreOnTheOtherFloor() throws Exception {
        open(container().getPlanFeature().createIntent(RuntimeEnvironment.getApplication(), 1));

        activity.findViewById(R.id.search).performClick();
        View search = activity.findViewById(R.id.search_view);
        ((EditText) search.findViewById(R.id.search)).setText("Green");
        RecyclerView results = search.findViewById(R.id.recycler);
        await(() -> results.isShown() && results.getChildCount() > 0);
        // Only one store matches "Green", and it is on Floor 2 while Floor 1 is showing.
        assertEquals(1, results.getAdapter().getItemCount());

        tapItem(results, 0);
        // Picking the result switches to Floor 2 and selects the store there.
        await(() -> selectedFloor() == 12 && viewModel.getSelection().getValue().isNotEmpty());
        assertEquals(5003, selectedEntity());
    }

    private Set<Long> highlighted() {
        long[] ids = viewModel.getHighlightedSelection().getValue().getEntityIds();
        Set<Long> set = new HashSet<>();
        // getEntityIds can be null when nothing is highlighted. That case gives an empty set.
        if (ids != null) for (long id : ids) set.add(id);
        return set;
    }

    /** Whether the plan, drawn now, marks the store at a point of the floor's plan. */
    private boolean storeMarked(float x, float y) {
        // The plan is drawn again first, so the highlight state read next matches the current
        // selection.
        plan().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        PointF v = plan().sourceToViewCoord(x, y);
        // The layer under the point is cast to Selectable. A point with no store fails the test
        // with an exception.
        return ((Selectable) plan().hitTest(v.x, v.y)).isHighlighted();
    }

    @Test
    public void searchMarksItsMatchesOnThePlanAndACategoryShortcutFindsItsStores() throws Exception {
        open(container().getPlanFeature().createIntent(RuntimeEnvironment.getApplication(), 1));
        activity.findViewById(R.id.search).performClick();
        View search = activity.findViewById(R.id.search_view);
        RecyclerView results = search.findViewById(R.id.recycler);

        ((EditText) search.findViewById(R.id.search)).setText("in"); // Northwind Apparel, Information desk
        await(() -> highlighted().size() == 2);
        // 5001 is Northwind Apparel and 6001 is the information desk. Only matches on the shown
        // floor are marked, and Volt Electronics at 500,410 stays plain.
        assertEquals(Set.of(5001L, 6001L), highlighted());
        assertTrue(storeMarked(200, 190));
        assertFalse(storeMarked(500, 410));

        search.findViewById(R.id.action_clear).performClick();
        // An empty query lists the five store categories and highlights nothing.
        await(() -> highlighted().isEmpty() && results.getChildCount() == 5); // the store categories
        assertFalse(storeMarked(200, 190));

        ArrayList<View> shortcut = new ArrayList<>();
        // The row showing "Electronics" is found by its text and not by position, so a change in
        // category order does not break the test.
        results.findViewsWithText(shortcut, "Electronics", View.FIND_VIEWS_WITH_TEXT);
        View row = results.findContainingItemView(shortcut.get(0));
        tapItem(results, results.getChildAdapterPosition(row));
        // The category shortcut leaves a single result, Volt Electronics (5002), and marks it on
        // the plan.
        await(() -> highlighted().equals(Set.of(5002L)));
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(storeMarked(500, 410));
    }

    @Test
    public void routeBetweenFloorsGoesThroughThePortal() throws Exception {
        open(container().getPlanFeature().createIntent(RuntimeEnvironment.getApplication(), 1));

        tapPlan(200, 190); // store 1001 on floor 11
        await(() -> viewModel.getSelection().getValue().isNotEmpty());
        activity.findViewById(R.id.route_fab).performClick(); // the selected store becomes the route end
        tapItem(activity.findViewById(R.id.floors), 0); // Floor 2
        await(() -> viewModel.getCurrentPlan().getValue().getId() == 12 && plan().isReady());
        tapPlan(200, 410); // store 1003 on floor 12 becomes the start
        // The route graph exists only once both ends are set. The end was set first, on Floor 1,
        // and the start is set second, on Floor 2.
        await(() -> viewModel.getRouteState().getValue().getGraph() != null);

        RoutePair route = viewModel.getRouteState().getValue();
        // getFrom is the store tapped second (5003) and getTo is the store chosen first (5001).
        assertEquals(5003, route.getFrom().getId());
        assertEquals(5001, route.getTo().getId());
        List<Node> nodes = route.getGraph().getNodes();
        // Nodes run from the start on Floor 2 (id 12) to the end on Floor 1 (id 11).
        assertEquals(12, nodes.get(0).floor);
        assertEquals(11, nodes.get(nodes.size() - 1).floor);
        // the floor changes only between the two escalator points
        boolean viaPortal = false;
        for (int i = 1; i < nodes.size(); i++) {
            if (nodes.get(i).floor != nodes.get(i - 1).floor) {
                // Both nodes of a floor change sit at 900,300, the same portal point on each
                // floor, within a tolerance of 0.01.
                assertArrayEquals(new float[]{900, 300, 900, 300},
                        new float[]{nodes.get(i - 1).x, nodes.get(i - 1).y, nodes.get(i).x, nodes.get(i).y}, 0.01f);
                viaPortal = true;
            }
        }
        // This check fails if the route never changes floor, so the loop above cannot pass without
        // checking anything.
        assertTrue(viaPortal);
        RouteView.RouteAdapter strip = (RouteView.RouteAdapter)
                ((RoutePanelView) activity.findViewById(R.id.route_panel)).getRoute().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < strip.getItemCount(); i++) {
            FloorOrPortal item = strip.getItem(i);
            // a portal shows its type's icon
            items.add(item.isFloor() ? item.getFloor().getName() : item.getPortalIcon().replaceAll(".*/", ""));
        }
        // The strip follows the route: the start floor, then the portal, then the end floor.
        assertEquals(List.of("Floor 2", "portal.png", "Floor 1"), items);
    }
}
