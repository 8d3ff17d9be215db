/*
 * Holds network data mapped from JSON.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default. order defaults to Int.MAX_VALUE, so it sorts last when sorted
 * ascending.
 */
class Network(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("logo") var logo: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("offer_count") var offerCount: Int = 0,
    @SerializedName("network_count") var networkCount: Int = 0,
    @SerializedName("order") var order: Int = Int.MAX_VALUE
)
