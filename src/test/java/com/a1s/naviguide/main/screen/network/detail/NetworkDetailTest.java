/*
 * Opens a shop network's detail screen against the test backend. The tests check its store list,
 * its offers and similar-networks carousels, and where each tap leads. Screen opening waits until
 * the store list has two rows. Every network used here has exactly two stores. One test sets a
 * device position through LocationStandIn, so stores are ordered by distance. It resets that
 * position in a finally block.
 */
package com.a1s.naviguide.main.screen.network.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.main.R;
import com.a1s.naviguide.plan.PlanActivity;
import com.belridex.stubs.LocationStandIn;
import com.dortavia.main.screen.BackendScreenTest;
import com.dortavia.main.screen.offer.OfferDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop network's page with its stores, offers and similar networks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDetailTest extends BackendScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private NetworkDetailActivity open(long id) throws InterruptedException {
        NetworkDetailActivity activity = Robolectric.buildActivity(NetworkDetailActivity.class,
                NetworkDetailActivity.Companion.createIntent(app, id, false)).setup().get();
        RecyclerView stores = activity.findViewById(R.id.stores_list);
        // Both networks used here, 101 and 102, have two stores. This count is the test's sign
        // that loading has finished.
        await("stores", () -> count(stores) == 2);
        return activity;
    }

    @Test
    public void showsTheNetworkWithItsStoresOffersAndSimilarNetworks() throws Exception {
        NetworkDetailActivity activity = open(101);
        assertEquals("Northwind Apparel", activity.getTitle().toString());
        RecyclerView stores = activity.findViewById(R.id.stores_list);
        // With no location granted, stores come in the order the backend gives them.
        assertEquals("Central Plaza", text(row(stores, 0), R.id.mallName));
        assertEquals("Harbor Center", text(row(stores, 1), R.id.mallName));

        View offers = activity.findViewById(R.id.offers);
        View similar = activity.findViewById(R.id.similar);
        await("offers and similar", () -> offers.getVisibility() == View.VISIBLE
                && similar.getVisibility() == View.VISIBLE);
        RecyclerView offerList = offers.findViewById(R.id.recycler);
        RecyclerView similarList = similar.findViewById(R.id.recycler);
        assertEquals(1, count(offerList));
        assertEquals("20% off all denim", text(row(offerList, 0), R.id.title));
        assertEquals(1, count(similarList));
        assertEquals("Urban Threads", text(row(similarList, 0), R.id.text));

        // The offer row is clicked directly. startedWithId then checks that offer 201 was opened.
        row(offerList, 0).performClick();
        startedWithId(activity, OfferDetailActivity.class, 201);
        // A similar network opens another NetworkDetailActivity, this time for network 102.
        tap(similarList, 0);
        startedWithId(activity, NetworkDetailActivity.class, 102);
        // A store row with a floor opens the plan.
        tap(stores, 0);
        started(activity, PlanActivity.class);
    }

    @Test
    public void storesComeNearestFirstWhenTheLocationIsKnown() throws Exception {
        // Permission is granted only in this test, so the other tests see stores in backend order.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationStandIn.set(55.7655, 37.5902); // at Harbor Center
        // The finally block clears the position even when an assertion fails, so later tests do
        // not inherit it.
        try {
            RecyclerView stores = open(101).findViewById(R.id.stores_list);
            // The device stands at Harbor Center, so that store is at distance zero and comes
            // first.
            assertEquals("Harbor Center", text(row(stores, 0), R.id.mallName));
            assertEquals("Central Plaza", text(row(stores, 1), R.id.mallName));
            // A store without a position comes after those with one.
            stores = open(102).findViewById(R.id.stores_list);
            // The device stands at Harbor Center, yet its network-102 store comes second behind
            // River Mall.
            assertEquals("River Mall", text(row(stores, 0), R.id.mallName));
            assertEquals("Harbor Center", text(row(stores, 1), R.id.mallName));
        } finally {
            LocationStandIn.reset();
        }
    }

    @Test
    public void aStoreWithoutAFloorOpensNoPlan() throws Exception {
        NetworkDetailActivity activity = open(102);
        tap(activity.findViewById(R.id.stores_list), 1); // Harbor Center, no floor
        // Tapping a store without a floor starts nothing, so the queue of started activities stays
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
