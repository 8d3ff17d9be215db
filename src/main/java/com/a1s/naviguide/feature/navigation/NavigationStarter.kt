package com.a1s.naviguide.feature.navigation

import android.content.Context

interface NavigationStarter {

    /**
     * Opens the offer given by offerId.
     */
    fun openOffer(context: Context, offerId: Long)

}
