package com.a1s.naviguide.feature.navigation

import android.content.Context

interface NavigationLauncher {

    fun startNavigation(context: Context, mallId: Long)

    /**
     * Version of startNavigation that opens the plan at one store, given its network and floor.
     */
    fun startNavigationAtStore(context: Context, mallId: Long, networkId: Long, storeId: Long, floorId: Long)

}
