/*
 * Describes one end of a route on a given floor, keyed by exactly one of a store, a POI type or a
 * portal type. The constructor rejects any other count of keys. toFilter turns the endpoint into
 * the matching RouteFilter and passes along its entity ids and floor id. The three key classes
 * compare by value, so equal keys match in equality checks and in hash-based collections.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.misc.Floor

class RouteEndpoint(
    val name: String?,
    val label: String?,
    val floor: Floor,
    val accessible: Boolean,
    private val entityIds: LongArray,
    private val store: StoreKey ?= null,
    private val poi: PoiKey ?= null,
    private val portal: PortalKey ?= null
) {
    /**
     * Counts how many keys are set: store and poi both set give n = 2, none set gives n = 0, and
     * either case throws IllegalArgumentException.
     */
    init {
        var n = 0
        if (store != null) n++
        if (poi != null) n++
        if (portal != null) n++
        if (n != 1) throw IllegalArgumentException("Must set exactly one of values (store, poi, portal). Actually set $n of them")
    }

    /**
     * Each branch passes true as the filter's accessible flag. Each factory validates entityIds,
     * so an endpoint built with an empty array throws IllegalArgumentException here, not in the
     * constructor.
     */
    fun toFilter(): RouteFilter =
        when {
            store != null ->
                RouteFilter
                    .ofStore(this.entityIds, store.storeId, store.networkId, this.floor.id, true)
            poi != null ->
                RouteFilter
                    .ofPoi(this.entityIds, poi.type, this.floor.id, true)
            portal != null ->
                RouteFilter
                    .ofPortal(this.entityIds, portal.type, this.floor.id, true)
            else -> RouteFilter.empty()
        }

    /**
     * Identifies a store only by the pair of store id and network id.
     */
    class StoreKey(val storeId: Long, val networkId: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StoreKey) return false
            return storeId == other.storeId && networkId == other.networkId
        }

        /**
         * Consistent with equals, StoreKey(1, 2) hashes to 1 * 31 + 2 = 33.
         */
        override fun hashCode(): Int = storeId.hashCode() * 31 + networkId.hashCode()

        override fun toString(): String = "Store(storeId=$storeId, networkId=$networkId)"
    }

    /**
     * Two POI keys are equal when their type ids match.
     */
    class PoiKey(val type: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PoiKey) return false
            return type == other.type
        }

        override fun hashCode(): Int = type.hashCode()

        override fun toString(): String = "Poi(type=$type)"
    }

    /**
     * Two portal keys are equal when their type ids match.
     */
    class PortalKey(val type: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PortalKey) return false
            return type == other.type
        }

        override fun hashCode(): Int = type.hashCode()

        override fun toString(): String = "Portal(type=$type)"
    }
}
