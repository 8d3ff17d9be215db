/*
 * Gson-filled container for the offers, store networks and malls of one JSON payload.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

class Catalog {

  @SerializedName("offers")
  val offers: List<SpecialOffer>? = null
  @SerializedName("networks")
  val networks: List<StoreNetwork>? = null
  @SerializedName("malls")
  val malls: List<Mall>? = null

  /**
   * True only when all three lists are null or empty, since sizeOf counts null as zero.
   */
  val isEmpty: Boolean
    get() = sizeOf(offers) == 0 && sizeOf(networks) == 0 && sizeOf(malls) == 0

  private fun sizeOf(list: List<*>?): Int {
    return list?.size ?: 0
  }
}
