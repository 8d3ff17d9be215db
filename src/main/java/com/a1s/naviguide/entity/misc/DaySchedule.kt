package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

/** Opening hours of one day, "HH:mm". */
data class DaySchedule(
    @SerializedName("from") val from: String? = null,
    @SerializedName("to") val to: String? = null
)
