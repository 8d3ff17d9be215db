/*
 * Mutable offer type from JSON; color stays a plain string and is not parsed here.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

data class OfferType(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("color") var color: String? = null
)
