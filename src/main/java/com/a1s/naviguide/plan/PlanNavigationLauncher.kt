package com.a1s.naviguide.plan

import android.content.Context
import com.a1s.naviguide.feature.IntentFactory
import com.a1s.naviguide.feature.navigation.NavigationLauncher

/**
 * Starts the plan screen with the intents of the plan feature: startNavigation opens a mall's plan,
 * startNavigationRange opens it at one store (start = network id, end = store id, max = floor id).
 */
class PlanNavigationLauncher(private val planFeature: IntentFactory) : NavigationLauncher {

    override fun startNavigation(context: Context, eventId: Long) =
        context.startActivity(planFeature.createIntent(context, eventId))

    override fun startNavigationRange(context: Context, eventId: Long, start: Long, end: Long, max: Long) =
        context.startActivity(planFeature.createIntentForRange(context, eventId, start, end, max))
}
