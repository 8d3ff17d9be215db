/*
 * Describes what a route should target: entity ids, an optional floor, an accessibility flag, and
 * at most one of a store, a POI type or a portal type. Instances come only from the companion
 * factories. Every factory except ofUnresolvedStore and empty requires a non-empty entity id
 * array. The empty filter is a single shared instance, and isEmpty checks identity against it.
 */
package com.a1s.naviguide.plan.model

class RouteFilter private constructor(
    val entityIds: LongArray?,
    val floorId: Long?,
    val accessible: Boolean,
    val storeId: Long?,
    val networkId: Long?,
    val poiTypeId: Long?,
    val portalTypeId: Long?
) {
    /**
     * Identity works because EMPTY is the only instance built with null entityIds and no store.
     */
    fun isEmpty(): Boolean = this === EMPTY

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * A store needs both its ids; one id alone does not count.
     */
    fun hasStore(): Boolean = this.storeId != null && this.networkId != null

    /**
     * Only ofUnresolvedStore builds such a filter, because every other factory requires entityIds.
     */
    fun isUnresolvedStore(): Boolean = hasStore() && this.entityIds == null

    /**
     * Only ofPoi sets poiTypeId, so this is true only for POI filters.
     */
    fun hasPoi(): Boolean = this.poiTypeId != null

    fun hasPortal(): Boolean = this.portalTypeId != null

    fun hasPoiOrPortal(): Boolean = hasPoi() || hasPortal()

    /**
     * Throws NullPointerException for ofUnresolvedStore and empty filters, which have no entityIds.
     * validate guarantees index 0 exists when the array is set.
     */
    fun getFirstEntityId(): Long = this.entityIds!![0]

    /**
     * Each factory sets the fields for exactly one kind of target and leaves the others null.
     */
    companion object PlanSelectionFactory {

        fun empty(): RouteFilter = EMPTY

        /**
         * floorId is required here, while the id-based factories accept a null floor.
         */
        fun ofUnresolvedStore(storeId: Long, networkId: Long, floorId: Long, accessible: Boolean): RouteFilter =
            RouteFilter(null, floorId, accessible, storeId, networkId, null, null)

        /**
         * Carries only ids and accessibility, so hasStore, hasPoi and hasPortal are all false.
         */
        fun ofEntities(entityIds: LongArray, accessible: Boolean): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, null, accessible, null, null, null, null)
        }

        fun ofPoi(entityIds: LongArray, poiTypeId: Long, floorId: Long?, accessible: Boolean): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, null, null, poiTypeId, null)
        }

        /**
         * With both store ids and non-empty entityIds set, hasStore is true and isUnresolvedStore
         * is false.
         */
        fun ofStore(
            entityIds: LongArray,
            storeId: Long,
            networkId: Long,
            floorId: Long?,
            accessible: Boolean
        ): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, storeId, networkId, null, null)
        }

        fun ofPortal(
            entityIds: LongArray,
            portalTypeId: Long,
            floorId: Long?,
            accessible: Boolean
        ): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, null, null, null, portalTypeId)
        }

        /**
         * An empty array would make getFirstEntityId fail, so the id-taking factories reject it;
         * ofPoi(longArrayOf(), 5, null, true) throws.
         */
        private fun validate(entityIds: LongArray) {
            if (entityIds.isEmpty()) {
                throw IllegalArgumentException("entityIds must be not empty")
            }
        }

        /**
         * accessible is false here, and every call to empty() returns this same object.
         */
        private val EMPTY = RouteFilter(null, null, false, null, null, null, null)
    }
}
