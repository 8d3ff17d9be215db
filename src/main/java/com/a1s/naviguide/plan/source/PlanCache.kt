package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.MapOffer

/**
 * Offers are keyed by both mallId and networkId. A null result from load is distinct from an empty
 * list.
 */
interface PlanCache {
    fun load(mallId: Long, networkId: Long): List<MapOffer>?
    fun store(mallId: Long, networkId: Long, offers: List<MapOffer>?)
}
