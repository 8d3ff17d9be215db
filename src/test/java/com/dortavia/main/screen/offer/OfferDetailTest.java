/*
 * Robolectric tests that open the offer detail screen for one offer id against the backend that
 * BackendScreenTest provides, then check the header, the issuer, the store list and the coupon
 * button, and which screen each tap starts. Every test goes through open, which returns only once
 * the header holds text, so the offer's own fields are loaded before any assertion. The list rows
 * arrive on their own, so each list gets a separate await before its rows are read.
 */
package com.dortavia.main.screen.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.main.R;
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity;
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity;
import com.a1s.naviguide.plan.PlanActivity;
import com.a1s.naviguide.profile.coupon.CouponDetailActivity;
import com.dortavia.main.screen.BackendScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offer's page, and the issuer, store plan, other offers and coupon it leads to. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest extends BackendScreenTest {

    /**
     * Builds the activity with setup(), so it is created, started and resumed, using the
     * activity's own intent factory with the offer id and two false flags. The await on the header
     * is what lets callers read loaded data straight away, since the header fills only after the
     * offer has arrived.
     */
    private static OfferDetailActivity open(long id) throws InterruptedException {
        OfferDetailActivity activity = Robolectric.buildActivity(OfferDetailActivity.class,
                OfferDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id, false, false))
                .setup().get();
        await("offer " + id, () -> activity.<android.widget.TextView>findViewById(R.id.header).length() > 0);
        return activity;
    }

    @Test
    public void shopOfferShowsItselfAndOpensItsShopAStorePlanAndItsCoupon() throws Exception {
        OfferDetailActivity activity = open(201);
        assertEquals("20% off all denim", text(activity.getWindow().getDecorView(), R.id.header));
        assertEquals("Northwind Apparel", text(activity.getWindow().getDecorView(), R.id.issuer_title));
        RecyclerView stores = activity.findViewById(R.id.stores_list);
        // The header can be filled before the store list is, so the list needs its own wait; offer
        // 201 must list exactly two stores.
        await("stores", () -> count(stores) == 2);
        assertEquals("Central Plaza", text(row(stores, 0), R.id.mallName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveCoupon).getVisibility());

        // Each tap is checked against what offer 201 carries: its issuer leads to network 101, a
        // store row leads to the plan, and the coupon button leads to coupon 301.
        activity.findViewById(R.id.issuer).performClick();
        startedWithId(activity, NetworkDetailActivity.class, 101);
        tap(stores, 0);
        started(activity, PlanActivity.class);
        activity.findViewById(R.id.saveCoupon).performClick();
        startedWithId(activity, CouponDetailActivity.class, 301);
    }

    @Test
    public void aStoreWithAnEmptyFloorListOpensNoPlan() throws Exception {
        OfferDetailActivity activity = open(202); // network 102: store 1012 at Harbor Center has no floors
        RecyclerView stores = activity.findViewById(R.id.stores_list);
        await("stores", () -> count(stores) == 2);
        // The order of the two stores is not relied on, so the row is found by its mall name. 1 -
        // harbor then picks the other row: harbor = 1 gives row 0.
        int harbor = "Harbor Center".equals(text(row(stores, 0), R.id.mallName)) ? 0 : 1;
        assertEquals("Harbor Center", text(row(stores, harbor), R.id.mallName));
        tap(stores, harbor);
        // A store whose floor list is empty must start nothing. The other store then still opens
        // the plan, which shows that the tap on the first row was ignored rather than broken.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(stores, 1 - harbor);
        started(activity, PlanActivity.class);
    }

    @Test
    public void mallOfferListsTheMallsOtherOffersAndOpensThemAndTheMall() throws Exception {
        OfferDetailActivity activity = open(205);
        assertEquals("Central Plaza", text(activity.getWindow().getDecorView(), R.id.issuer_title));
        // The list of other offers sits inside the included offers view, so it is looked up
        // through that view.
        RecyclerView others = activity.findViewById(R.id.offers).findViewById(R.id.offers_recycler);
        await("other offers", () -> count(others) == 4);
        // An offer issued by a mall has its coupon button hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.saveCoupon).getVisibility());

        // The title is read before the click, so the assertion is about the row that was actually
        // tapped.
        String title = text(row(others, 0), R.id.title);
        row(others, 0).performClick();
        assertEquals("20% off all denim", title);
        startedWithId(activity, OfferDetailActivity.class, 201);
        activity.findViewById(R.id.issuer).performClick();
        startedWithId(activity, MallDetailActivity.class, 1);
    }
}
