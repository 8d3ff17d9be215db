/*
 * Declares a single stream of IndoorMap values for the plan list.
 */
package com.a1s.naviguide.plan.source

import com.a1s.naviguide.plan.model.IndoorMap
import io.reactivex.Observable

interface PlanListSource {
    val plans: Observable<IndoorMap>
}
