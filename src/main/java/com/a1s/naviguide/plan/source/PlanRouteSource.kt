package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.plan.PlanEntities
import io.reactivex.Observable

interface PlanRouteSource {
    /**
     * A search needs both the mall id and the query text.
     */
    fun search(mallId: Long, query: String): Observable<PlanEntities>
}
