/*
 * A graph point in plan coordinates with its plan id, optionally tied to an entity by type name
 * and ids.
 */
package com.a1s.naviguide.entity.plan

import com.google.gson.annotations.SerializedName

data class NavPoint(
    @SerializedName("x") val x: Float = 0f,
    @SerializedName("y") val y: Float = 0f,
    @SerializedName("planId") val planId: Long = 0,
    @SerializedName("entityType") val entityType: String? = null,
    @SerializedName("entityId") val entityId: Long? = null,
    @SerializedName("entityTypeId") val entityTypeId: Long? = null
)
