/*
 * Gson-mapped mall response read with selected fields: the id, the map routing data, the floors
 * and the routing flag, each left at its default when absent.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.misc.Floor
import com.google.gson.annotations.SerializedName

/**
 * Immutable navigation object.
 */
class Navigation {

    @SerializedName("id")
    val id: Long = 0

    @SerializedName("map")
    val map: MapInfo? = null

    @SerializedName("floors")
    val floors: List<Floor>? = null

    @SerializedName("enable_routing")
    val enableRouting: Boolean = false
}
