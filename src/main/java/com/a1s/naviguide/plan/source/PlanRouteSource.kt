package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.plan.PlanEntities
import io.reactivex.Observable

interface PlanRouteSource {
    /**
     * A route lookup needs both the plan id and a code string.
     */
    fun getRoute(planId: Long, code: String): Observable<PlanEntities>
}
