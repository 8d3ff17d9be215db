package com.a1s.naviguide.data

import com.a1s.naviguide.entity.plan.NavGraph
import com.google.gson.annotations.SerializedName

/**
 * Routing graph of a location together with the last edit dates
 * of its route, POI types and portal types.
 */
class MapInfo {

    /**
     * Null when the response carries no route graph.
     */
    @SerializedName("route")
    val route: NavGraph? = null

    /**
     * Each edit date stays 0 when the response omits its field.
     */
    @SerializedName("route_last_edited_date")
    val routeLastEditedDate: Long = 0L

    @SerializedName("poi_type_last_edited_date")
    val poiTypeLastEditedDate: Long = 0L

    @SerializedName("portal_type_last_edited_date")
    val portalTypeLastEditedDate: Long = 0L
}
