/*
 * Holds the plan feature's settings and its PlanModule, and on attachContext it registers itself
 * as the single process-wide instance. PlanParams later reads that instance lazily. It builds
 * PlanActivity intents and hands out a fresh PlanViewModels for each session request.
 */
package com.a1s.naviguide.plan

import android.content.Context
import com.a1s.naviguide.data.DataComponent
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.feature.IntentFactory
import com.a1s.naviguide.feature.navigation.NavigationStarter
import com.a1s.naviguide.repository.AllReader

class PlanFeatureImpl(
    deps: DataComponent,
    private val planRouter: NavigationStarter,
    routingEnabled: Boolean,
    searchEnabled: Boolean,
    categoryRepo: AllReader<List<Network>>
) : IntentFactory {

    private val enabled: Boolean = true

    private val routingEnabled = routingEnabled

    private val searchEnabled = searchEnabled

    /**
     * Receives this object itself, so this line runs while the other fields are already assigned.
     */
    private val planComponent: PlanModule = PlanModule(deps, this, categoryRepo)

    fun getPlanRouter(): NavigationStarter = planRouter

    fun isRoutingEnabled() = routingEnabled

    fun isSearchEnabled() = searchEnabled

    override fun attachContext(appContext: Context) {
        // A second attach throws IllegalStateException rather than replacing the instance.
        check(null == instance) { "Plan feature already initialized" }
        instance = this
    }

    /**
     * No store or floor, so PlanParams.toStoreSelection returns null.
     */
    override fun createIntent(context: Context, planId: Long) =
        PlanActivity.createIntent(context, PlanParams(planId, null, null, null))

    /**
     * All three ids are set, so PlanParams.toStoreSelection returns a filter.
     */
    override fun createIntentForStore(
        context: Context,
        planId: Long,
        networkId: Long,
        storeId: Long,
        floor: Long
    ) =
        PlanActivity.createIntent(
            context,
            PlanParams(planId, networkId, storeId, floor)
        )

    /**
     * Each call builds a new PlanViewModels; a null floorId is passed through unchanged.
     */
    fun createSession(planId: Long, floorId: Long?): PlanViewModels =
        PlanViewModels(planComponent, planId, floorId)

    companion object {
        // Set only by attachContext and never cleared in this class.
        @JvmField
        var instance: PlanFeatureImpl? = null
    }
}
