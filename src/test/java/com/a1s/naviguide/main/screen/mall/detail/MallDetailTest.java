/*
 * Opens a mall's detail screen against the backend served for these tests. Each test then checks
 * the mall's carousels, its features list or its schedule. Taps are checked through the intents
 * they start. The test waits until the mall list has been loaded through the app's repository
 * before it builds the detail activity. It then waits until the activity title shows the mall's
 * name.
 */
package com.a1s.naviguide.main.screen.mall.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.main.R;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.main.ui.CarouselView;
import com.a1s.naviguide.plan.PlanActivity;
import com.dortavia.main.screen.BackendScreenTest;
import com.dortavia.main.screen.network.list.NetworkListActivity;
import com.dortavia.main.screen.offer.OfferDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A mall's page, its offers, shops, plan and features. */
@RunWith(RobolectricTestRunner.class)
public class MallDetailTest extends BackendScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves the malls through the container's mall repository, as the map does, then opens the mall. */
    private MallDetailActivity open(long id, String name) throws InterruptedException {
        // A one-element array serves as a flag that the lambda can set. A local boolean could not
        // be changed from inside it.
        boolean[] saved = {false};
        // Subscribing starts the load. The flag turns true on the first emitted list, which means
        // the malls are available before the detail screen asks for one.
        AppDependenciesHolder.dependencies.getMallListRepository().findAll().subscribe(malls -> saved[0] = true);
        await("malls saved", () -> saved[0]);
        MallDetailActivity activity = Robolectric.buildActivity(MallDetailActivity.class,
                MallDetailActivity.Companion.createIntent(app, id, null, false)).setup().get();
        // getTitle() returns a CharSequence, so contentEquals compares the text. The null check
        // covers the time before the title is set.
        await("mall", () -> activity.getTitle() != null && name.contentEquals(activity.getTitle()));
        return activity;
    }

    @Test
    public void showsTheMallAndOpensItsOffersShopsAndPlan() throws Exception {
        MallDetailActivity activity = open(1, "Central Plaza");
        CarouselView offers = activity.findViewById(R.id.offers);
        CarouselView stores = activity.findViewById(R.id.stores);
        // Both carousels stay hidden until their data arrives, so the item counts are read only
        // after both are visible.
        await("offers and shops", () -> offers.getVisibility() == View.VISIBLE
                && stores.getVisibility() == View.VISIBLE);
        RecyclerView offerList = offers.findViewById(R.id.recycler);
        RecyclerView storeList = stores.findViewById(R.id.recycler);
        assertEquals(5, offerList.getAdapter().getItemCount());
        assertEquals(4, storeList.getAdapter().getItemCount());

        tap(offerList, 0);
        // The first offer card opens offer 201. Its id travels under the "com.a1s.naviguide.ID"
        // extra.
        assertEquals(201, started(activity, OfferDetailActivity.class).getLongExtra("com.a1s.naviguide.ID", -1));
        // The shops: all of the mall's, or those of one category.
        stores.findViewById(R.id.view_all_text).performClick();
        Intent shops = started(activity, NetworkListActivity.class);
        // "View all" filters by mall 1 only. The absent FILTER_CATEGORY extra is what tells the
        // list to show every shop.
        assertEquals(1, shops.getLongExtra("FILTER_MALL", -1));
        assertEquals("Shops", shops.getStringExtra("CATEGORY_TITLE"));
        assertFalse(shops.hasExtra("FILTER_CATEGORY"));
        // A shop row here is a category: it adds FILTER_CATEGORY 1 and uses the category name as
        // the title.
        tap(storeList, 0);
        shops = started(activity, NetworkListActivity.class);
        assertEquals(1, shops.getLongExtra("FILTER_MALL", -1));
        assertEquals(1, shops.getLongExtra("FILTER_CATEGORY", -1));
        assertEquals("Fashion", shops.getStringExtra("CATEGORY_TITLE"));
        activity.findViewById(R.id.mallMap).performClick();
        started(activity, PlanActivity.class);
    }

    @Test
    public void featuresOpenTheirText() throws Exception {
        MallDetailActivity detail = open(1, "Central Plaza");
        // Row 1 of the features list is Wi-Fi.
        tap(detail.findViewById(R.id.rvAdditional), 1);
        Intent intent = started(detail, MallAdditionalInfoActivity.class);
        // The started intent is replayed into a real MallAdditionalInfoActivity, so the title and
        // text it carries can be checked on screen.
        MallAdditionalInfoActivity info = Robolectric.buildActivity(MallAdditionalInfoActivity.class, intent)
                .setup().get();
        assertEquals("Wi-Fi", info.getTitle().toString());
        assertEquals("Free Wi-Fi on both floors.",
                ((TextView) info.findViewById(R.id.add_info_text)).getText().toString());
    }

    @Test
    public void aDayWithoutHoursShowsAsADayOff() throws Exception {
        // Mall 3's schedule has three rows, with Sunday last.
        ViewGroup rows = open(3, "Harbor Center").findViewById(R.id.schedule).findViewById(R.id.list);
        assertEquals(3, rows.getChildCount());
        assertEquals("Su", text(rows.getChildAt(2), R.id.days));
        // A day with no hours shows the text "Day off" in place of a time range.
        assertEquals("Day off", text(rows.getChildAt(2), R.id.time));
    }
}
