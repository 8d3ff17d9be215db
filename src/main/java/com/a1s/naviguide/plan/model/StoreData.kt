/*
 * Describes a store's outline on a plan, with equality and hashing based on all five fields.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Polygon

class StoreData(val planId: Long, val storeId: Long, val networkId: Long, val polygon: Polygon, val entityId: Long) {
    override fun toString(): String {
        return "StoreData(planId=$planId, storeId=$storeId, networkId=$networkId, polygon=$polygon, entityId=$entityId)"
    }

    /**
     * Equal only when plan, store, network and entity ids all match and the polygons are equal by
     * Polygon's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoreData) return false

        if (planId != other.planId) return false
        if (storeId != other.storeId) return false
        if (networkId != other.networkId) return false
        if (polygon != other.polygon) return false
        if (entityId != other.entityId) return false

        return true
    }

    /**
     * Folds in each field with the multiplier 31: planId 1 and storeId 2 give 31 * 1 + 2 = 33
     * before networkId is added.
     */
    override fun hashCode(): Int {
        var result = planId.hashCode()
        result = 31 * result + storeId.hashCode()
        result = 31 * result + networkId.hashCode()
        result = 31 * result + polygon.hashCode()
        result = 31 * result + entityId.hashCode()
        return result
    }
}
