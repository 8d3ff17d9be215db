package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

/** A store category that a network belongs to. */
data class CategoryType(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("order") val order: Int = Int.MAX_VALUE
)
