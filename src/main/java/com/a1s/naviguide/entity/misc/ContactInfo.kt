/*
 * The is-checks compare type against fixed uppercase names, so any other spelling or case matches
 * none of them.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

/** One contact of a mall or network: a phone, an e-mail, a site or a social network page. */
data class ContactInfo(
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: String? = null
) {
    fun isPhone() = type == "PHONE"

    fun isEmail() = type == "EMAIL"

    fun isSite() = type == "SITE"

    /**
     * A null type is in no set, so this returns false.
     */
    fun isSocialNetwork() = type in SOCIAL_NETWORKS

    companion object {
        val SOCIAL_NETWORKS = setOf("FACEBOOK", "INSTAGRAM", "TWITTER", "VK", "YOUTUBE", "VIMEO", "OK")
    }
}
