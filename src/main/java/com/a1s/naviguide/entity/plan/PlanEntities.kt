/*
 * Holds the three EntityData lists that Gson reads from the store, poi and portal keys.
 */
package com.a1s.naviguide.entity.plan

import com.google.gson.annotations.SerializedName

/** What a search on a mall's plan found: stores, POIs and portals. */
class PlanEntities(
    @SerializedName("store") val store: List<EntityData> = emptyList(),
    @SerializedName("poi") val poi: List<EntityData> = emptyList(),
    @SerializedName("portal") val portal: List<EntityData> = emptyList()
) {
    /**
     * True only if all three lists are empty, so a single portal makes it false.
     */
    val isEmpty: Boolean
        get() = store.isEmpty() && poi.isEmpty() && portal.isEmpty()
}
