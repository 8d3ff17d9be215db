/*
 * Supplies the plan screen's view models scoped to an activity, building their data sources from
 * PlanModule only when a new instance is needed. The plan id and extra id fixed at construction
 * are passed into the created view models.
 */
package com.a1s.naviguide.plan

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.a1s.naviguide.plan.search.PlanViewModel
import com.a1s.naviguide.plan.search.SearchViewModel

class PlanViewModels(
    private val repoProvider: PlanModule,
    private val planId: Long,
    private val extraId: Long?,
) {

    /**
     * ViewModelProvider asks the factory only when the activity holds no PlanViewModel yet. On a
     * later call the existing instance is returned, and the planId and extraId given here are not
     * used.
     */
    fun getPlanViewModel(activity: ComponentActivity): PlanViewModel {
        val factory = PlanViewModelFactory { createPlanViewModel() }
        return ViewModelProvider(activity, factory).get(PlanViewModel::class.java)
    }

    fun getSearchViewModel(activity: ComponentActivity): SearchViewModel {
        val factory = PlanViewModelFactory { createSearchViewModel() }
        return ViewModelProvider(activity, factory).get(SearchViewModel::class.java)
    }

    private fun createPlanViewModel(): PlanViewModel {
        val planDetailSource = repoProvider.createPlanDetailSource()
        val planDataSource = repoProvider.createPlanDataSource(planId)
        val mapObjectSource = repoProvider.createMapItemSource()
        val planListSource = repoProvider.createPlanListSource(planId)

        return PlanViewModel(planDetailSource, planDataSource, mapObjectSource, planListSource, extraId)
    }

    private fun createSearchViewModel(): SearchViewModel {
        return SearchViewModel(repoProvider.application, planId, repoProvider.createRouteSource(), repoProvider.categoryRepo)
    }
}
