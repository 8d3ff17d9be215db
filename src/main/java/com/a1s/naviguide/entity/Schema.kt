/*
 * Gson-mapped plan schema holding a feature collection plus picture URL, pixel size, background
 * colour and last edit time. Identity rests on id, lastEditDate and pictureUrl, so a schema with
 * the same id but a later edit time compares unequal.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.plan.FeatureCollection
import com.google.gson.annotations.SerializedName

class Schema {

  @SerializedName("id") var id: Long = 0
  @SerializedName("features") var features: FeatureCollection? = null
  @SerializedName("pictireUrl") var pictureUrl: String? = null
  @SerializedName("height") var height: Int = 0
  @SerializedName("width") var width: Int = 0
  @SerializedName("lastEditDate") var lastEditDate: Long = 0
  @SerializedName("backgroundColor") var backgroundColor: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as Schema

    if (id != other.id) return false
    if (lastEditDate != other.lastEditDate) return false
    if (pictureUrl != other.pictureUrl) return false

    return true
  }

  /**
   * Mixes the same three fields that equals compares, so equal schemas always share a hash.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + lastEditDate.hashCode()
    result = 31 * result + (pictureUrl?.hashCode() ?: 0)
    return result
  }

}
