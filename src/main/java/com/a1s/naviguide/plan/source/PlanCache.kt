package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.MapOffer

/**
 * Offers are keyed by both planId and storeId. A null result from load is distinct from an empty
 * list.
 */
interface PlanCache {
    fun load(planId: Long, storeId: Long): List<MapOffer>?
    fun store(planId: Long, storeId: Long, data: List<MapOffer>?)
}
