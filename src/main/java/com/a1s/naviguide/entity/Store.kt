/*
 * Gson-mapped store record linking a mall, a network, floors, a location and a schedule, plus a
 * flag for offers. Equality and hashing consider only id, geolocation and schedule, so copies that
 * differ only in mall, network, floors or hasOffer count as one store.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.entity.misc.Schedule
import com.google.gson.annotations.SerializedName

class Store {

  @SerializedName("id")
  val id: Long = 0
  @SerializedName("schedule")
  val schedule: Schedule? = null
  @SerializedName("mall")
  val mall: Mall? = null
  @SerializedName("network")
  val network: StoreNetwork? = null
  /**
   * The JSON key is the singular "floor", but it carries a list.
   */
  @SerializedName("floor")
  val floors: List<Floor>? = null
  @SerializedName("geolocation")
  val geolocation: GeoPoint? = null
  @SerializedName("has_offer")
  val hasOffer: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as Store

    if (id != other.id) return false
    if (geolocation != other.geolocation) return false
    return schedule == other.schedule
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (geolocation?.hashCode() ?: 0)
    result = 31 * result + (schedule?.hashCode() ?: 0)
    return result
  }
}
