package com.belridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.a1s.naviguide.main.screen.mall.map.MallMapFragment;
import com.a1s.naviguide.profile.coupon.CouponListFragment;
import com.a1s.naviguide.profile.ui.ProfileFragment;
import com.belridex.app.MainActivity.Companion.NavItem;
import com.belridex.app.token.AppContainer;
import com.dortavia.main.screen.network.list.CategoryListFragment;
import com.dortavia.main.screen.offer.OfferFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The app starts: App builds and publishes its container, MainActivity shows the drawer's screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void appPublishesItsContainer() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppContainer container = (AppContainer) AppDependenciesHolder.dependencies;
        assertSame(app, container.getApplication());
        assertEquals(server.backend().apiUrl(), App.config.getApiUrl());
        assertEquals(3, container.getApi().getMallList("name").blockingFirst().getResponseData().getList().size());
    }

    @Test
    public void opensOnMallsByDefault() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof MallMapFragment);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_malls, nav.getCheckedItem().getItemId());
    }

    @Test
    public void opensOnTheItemTheIntentNames() {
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
        int[] items = {R.id.nav_offers, R.id.nav_shops, R.id.nav_profile, R.id.nav_coupons, R.id.nav_malls};
        Class<?>[] screens = {OfferFragment.class, CategoryListFragment.class, ProfileFragment.class,
                CouponListFragment.class, MallMapFragment.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = nav.getMenu().findItem(items[i]);
            activity.onNavigationItemSelected(item);
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(activity)));
        }
    }
}
