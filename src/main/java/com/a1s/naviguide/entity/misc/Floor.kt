package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

/** A floor of a mall; its id is also the id of its plan (schema). */
data class Floor(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("floor") val floor: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("shortName") val shortName: String? = null
)
