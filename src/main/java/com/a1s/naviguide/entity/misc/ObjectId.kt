/*
 * Wraps one id from JSON, 0 when the field is absent.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName

data class ObjectId(@SerializedName("id") val id: Long = 0)
