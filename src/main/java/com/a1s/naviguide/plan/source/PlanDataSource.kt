package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.plan.model.PlanInfo
import io.reactivex.Observable

interface PlanDataSource {
    /**
     * getStore takes a store id per call, while stores takes none and is keyed by store id.
     */
    fun getStore(storeId: Long): Observable<PlanInfo>
    val stores: Observable<Map<Long, Offer>>
}
