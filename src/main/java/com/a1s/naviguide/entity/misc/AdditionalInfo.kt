/*
 * A title and body text pair from JSON; both default to null.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

data class AdditionalInfo(
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null
)
