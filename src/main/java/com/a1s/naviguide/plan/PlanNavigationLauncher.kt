/*
 * Builds each plan intent through the IntentFactory and starts it at once from the given Context,
 * holding no state of its own. No flags are added here, so when the context is not an Activity the
 * intent must already carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.a1s.naviguide.plan

import android.content.Context
import com.a1s.naviguide.feature.IntentFactory
import com.a1s.naviguide.feature.navigation.NavigationLauncher

/**
 * Starts the plan screen with the intents of the plan feature: startNavigation opens a mall's plan,
 * startNavigationAtStore opens it at one store.
 */
class PlanNavigationLauncher(private val planFeature: IntentFactory) : NavigationLauncher {

    override fun startNavigation(context: Context, mallId: Long) =
        context.startActivity(planFeature.createIntent(context, mallId))

    override fun startNavigationAtStore(context: Context, mallId: Long, networkId: Long, storeId: Long, floorId: Long) =
        context.startActivity(planFeature.createIntentForStore(context, mallId, networkId, storeId, floorId))
}
