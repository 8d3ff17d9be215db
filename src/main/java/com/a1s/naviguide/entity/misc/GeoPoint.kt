/*
 * Mutable latitude and longitude from JSON, each 0.0 when absent.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

data class GeoPoint(
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0
)
