package com.dortavia.main.screen.offer

import android.content.Context
import com.a1s.naviguide.feature.navigation.NavigationStarter

/**
 * Opens an offer's detail screen; the plan's store panel hands its offer taps here.
 */
class OfferNavigationStarter : NavigationStarter {

    override fun openNavigation(context: Context, eventId: Long) =
        context.startActivity(OfferDetailActivity.createIntent(context, eventId, true))
}
