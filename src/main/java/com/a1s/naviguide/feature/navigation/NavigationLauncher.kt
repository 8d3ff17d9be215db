package com.a1s.naviguide.feature.navigation

import android.content.Context

interface NavigationLauncher {

    fun startNavigation(context: Context, eventId: Long)

    /**
     * Range version of startNavigation that takes start, end and max.
     */
    fun startNavigationRange(context: Context, eventId: Long, start: Long, end: Long, max: Long)

}
