package com.a1s.naviguide.feature.navigation

import android.content.Context

interface NavigationStarter {

    /**
     * Opens navigation for the single event given by eventId.
     */
    fun openNavigation(context: Context, eventId: Long)

}
