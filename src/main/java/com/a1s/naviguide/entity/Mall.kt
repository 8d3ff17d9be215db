/*
 * Holds mall data mapped from JSON, with id as the only constructor value and every other field a
 * mutable property. equals and hashCode give value equality over the descriptive fields, comparing
 * them one by one.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.AdditionalInfo
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.entity.misc.Schedule
import com.google.gson.annotations.SerializedName

class Mall(
    @SerializedName("id") val id: Long
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Because of the javaClass check, an instance of a subclass never equals a Mall.
    if (javaClass != other?.javaClass) return false

    other as Mall

    if (name != other.name) return false
    if (id != other.id) return false
    if (imageUrl != other.imageUrl) return false
    if (logoUrl != other.logoUrl) return false
    if (geolocation != other.geolocation) return false
    if (subway != other.subway) return false
    if (subwayColor != other.subwayColor) return false
    if (address != other.address) return false
    // contacts are compared regardless of their order
    if (contactInfo?.sortedBy { it.type } != other.contactInfo?.sortedBy { it.type }) return false
    if (schedule != other.schedule) return false
    if (description != other.description) return false
    if (info != other.info) return false

    return true
  }

  /**
   * Folds the fields with the multiplier 31, and each null field adds 0. For example, with only id
   * set, the result is id.hashCode() times 31 to the eleventh power, in Int overflow arithmetic.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (imageUrl?.hashCode() ?: 0)
    result = 31 * result + (logoUrl?.hashCode() ?: 0)
    result = 31 * result + (geolocation?.hashCode() ?: 0)
    result = 31 * result + (subway?.hashCode() ?: 0)
    result = 31 * result + (subwayColor?.hashCode() ?: 0)
    result = 31 * result + (address?.hashCode() ?: 0)
    result = 31 * result + (contactInfo?.hashCode() ?: 0)
    result = 31 * result + (schedule?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (info?.hashCode() ?: 0)
    return result
  }

  @SerializedName("name")
  var name: String? = null

  @SerializedName("description")
  var description: String? = null

  @SerializedName("logo_url")
  var logoUrl: String? = null

  @SerializedName("image_url")
  var imageUrl: String? = null

  @SerializedName("geolocation")
  var geolocation: GeoPoint? = null

  @SerializedName("subway")
  var subway: String? = null

  @SerializedName("subway_color")
  var subwayColor: String? = null

  @SerializedName("address")
  var address: String? = null

  /**
   * This is an ArrayList. equals compares sorted copies of it.
   */
  @SerializedName("contact_info")
  var contactInfo: java.util.ArrayList<ContactInfo>? = null

  @SerializedName("schedule")
  var schedule: Schedule? = null

  @SerializedName("info")
  var info: java.util.ArrayList<AdditionalInfo>? = null

  /**
   * A read-only property that takes no part in equals or hashCode.
   */
  @SerializedName("floors")
  val floors: List<Floor>? = null
}
