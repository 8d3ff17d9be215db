package com.a1s.naviguide.plan.model

class RouteFilter private constructor(
    val entityIds: LongArray?,
    val floorId: Long?,
    val accessible: Boolean,
    val fromId: Long?,
    val toId: Long?,
    val storeId: Long?,
    val portalId: Long?
) {
    /**
     * This is an identity check: only the shared EMPTY instance is empty. A filter built by any
     * factory is never empty, even with every optional field null.
     */
    fun isEmpty(): Boolean = this === EMPTY

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * A range needs both ends; one id alone does not count.
     */
    fun hasRange(): Boolean = this.fromId != null && this.toId != null

    /**
     * Only ofFloor builds such a filter, because every other factory requires entityIds.
     */
    fun isRangeOnly(): Boolean = hasRange() && this.entityIds == null

    fun hasStore(): Boolean = this.storeId != null

    fun hasPortal(): Boolean = this.portalId != null

    fun hasStoreOrPortal(): Boolean = hasStore() || hasPortal()

    /**
     * Throws NullPointerException for ofFloor and empty filters, which have no entityIds. validate
     * guarantees index 0 exists when the array is set.
     */
    fun getFirstEntityId(): Long = this.entityIds!![0]

    companion object PlanSelectionFactory {

        fun empty(): RouteFilter = EMPTY

        fun ofFloor(fromId: Long, toId: Long, floorId: Long, accessible: Boolean): RouteFilter =
            RouteFilter(null, floorId, accessible, fromId, toId, null, null)

        fun ofEntities(entityIds: LongArray, accessible: Boolean): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, null, accessible, null, null, null, null)
        }

        fun ofStore(entityIds: LongArray, storeId: Long, floorId: Long?, accessible: Boolean): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, null, null, storeId, null)
        }

        fun ofRange(
            entityIds: LongArray,
            fromId: Long,
            toId: Long,
            floorId: Long?,
            accessible: Boolean
        ): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, fromId, toId, null, null)
        }

        fun ofPortal(
            entityIds: LongArray,
            portalId: Long,
            floorId: Long?,
            accessible: Boolean
        ): RouteFilter {
            validate(entityIds)
            return RouteFilter(entityIds, floorId, accessible, null, null, null, portalId)
        }

        /**
         * Rejects a zero-length array so getFirstEntityId can always read index 0.
         */
        private fun validate(entityIds: LongArray) {
            if (entityIds.isEmpty()) {
                throw IllegalArgumentException("entityIds must be not empty")
            }
        }

        /**
         * A single shared instance, which is what lets isEmpty compare by reference.
         */
        private val EMPTY = RouteFilter(null, null, false, null, null, null, null)
    }
}
