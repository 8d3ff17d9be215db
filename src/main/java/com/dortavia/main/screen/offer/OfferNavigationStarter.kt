/*
 * Turns an offer tap into a new OfferDetailActivity started from the caller's context, passing the
 * offer id through unchanged.
 */
package com.dortavia.main.screen.offer

import android.content.Context
import com.a1s.naviguide.feature.navigation.NavigationStarter

/**
 * Opens an offer's detail screen; the plan's store panel hands its offer taps here.
 */
class OfferNavigationStarter : NavigationStarter {

    override fun openOffer(context: Context, offerId: Long) =
        context.startActivity(OfferDetailActivity.createIntent(context, offerId, true))
}
