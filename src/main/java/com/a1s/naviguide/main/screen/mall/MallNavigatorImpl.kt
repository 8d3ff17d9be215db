/*
 * Implements both mall navigator interfaces by starting activities: the mall detail with slide
 * animations, network lists for shops or a category, and the plan through the injected
 * NavigationLauncher. The two transition pairs are created once per instance and reused.
 */
package com.a1s.naviguide.main.screen.mall

import android.content.Context
import android.location.Location
import com.a1s.naviguide.feature.navigation.NavigationLauncher
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity
import com.dortavia.main.screen.network.list.NetworkListActivity
import com.a1s.naviguide.utils.transition.PageTransitions
import com.a1s.naviguide.utils.transition.startWithPopTransitions

class MallNavigatorImpl(private val planDestinationRouter: NavigationLauncher)
    : MallNavigator, MallDetailNavigator {

    private val slideUpTransition =
        PageTransitions(R.anim.slide_up_in, R.anim.slide_up_out)
    private val slideDownTransition =
        PageTransitions(R.anim.slide_down_in, R.anim.slide_down_out)

    /**
     * Enters with the slide-up pair and passes the slide-down pair as the pop transitions; the
     * location may be null.
     */
    override fun openMallDetail(context: Context, mallId: Long, location: Location?) {
        context.startWithPopTransitions(
            MallDetailActivity.createIntent(context, mallId, location),
            slideUpTransition, slideDownTransition
        )
    }

    override fun openPlan(context: Context, mallId: Long) {
        planDestinationRouter.startNavigation(context, mallId)
    }

    /**
     * Passes null in place of a category id, along with the localized shops title, unlike
     * openCategory.
     */
    override fun openShops(context: Context, mallId: Long) {
        val title = context.getString(R.string.shops)
        context.startActivity(NetworkListActivity.newIntent(context, null, title, mallId))
    }

    override fun openCategory(context: Context, mallId: Long, categoryId: Long, categoryName: String) {
        val intent = NetworkListActivity.newIntent(context, categoryId, categoryName, mallId)
        context.startActivity(intent)
    }
}
