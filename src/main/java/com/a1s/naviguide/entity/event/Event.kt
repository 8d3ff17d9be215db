/*
 * Base for Gson-serialized events, stamping each with its action type and creation time in whole
 * epoch seconds, so 12_345 ms becomes 12.
 */
package com.a1s.naviguide.entity.event

import com.google.gson.annotations.SerializedName

abstract class Event(type: String) {

  @SerializedName("actionType")
  private val actionType: String = type
  @SerializedName("timestamp")
  private val timestamp: Long = System.currentTimeMillis() / 1_000

}
