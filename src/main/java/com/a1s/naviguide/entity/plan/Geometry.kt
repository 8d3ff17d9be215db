package com.a1s.naviguide.entity.plan

import com.google.gson.annotations.SerializedName

/** A polygon (one ring of [x, y] positions) or a point ([x, y]) on a floor plan. */
class Geometry(
    @SerializedName("type") val type: String = "",
    @SerializedName("coordinates") val coordinates: List<List<List<Double>>> = emptyList(),
    @SerializedName("position") val position: List<Double> = emptyList()
)
