/*
 * Both maps default to empty, so a graph with no JSON data has no points and no paths; paths nests
 * start key, then end key.
 */
package com.a1s.naviguide.entity.plan

import com.google.gson.annotations.SerializedName

/** The route graph of a mall: points by key, and paths from key to key with their weights. */
class NavGraph(
    @SerializedName("points") val points: Map<String, NavPoint> = emptyMap(),
    @SerializedName("paths") val paths: Map<String, Map<String, Weight>> = emptyMap()
) {
    class Weight(
        @SerializedName("weight") val weight: Double = 0.0,
        @SerializedName("type") val type: String? = null
    )
}
