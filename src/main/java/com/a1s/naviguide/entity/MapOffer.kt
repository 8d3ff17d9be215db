/*
 * Holds an offer placed on a mall map, with no JSON annotations. Two instances are equal when all
 * seven fields match.
 */
package com.a1s.naviguide.entity

class MapOffer {
  var id: Long = 0

  var mallId: Long = 0

  var offerId: Long = 0

  var name: String? = null

  var description: String? = null

  var dateStart: Long? = null

  var dateOver: Long? = null

  /**
   * id, mallId and offerId are primitive longs compared by value. name, description and the two
   * dates are nullable, so a null field equals only null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as MapOffer

    if (id != other.id) return false
    if (mallId != other.mallId) return false
    if (offerId != other.offerId) return false
    if (name != other.name) return false
    if (description != other.description) return false
    if (dateStart != other.dateStart) return false
    if (dateOver != other.dateOver) return false

    return true
  }

  /**
   * Combines the same seven fields as equals, using 31 as the multiplier. Null fields add 0, so
   * equal objects get the same hash.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + mallId.hashCode()
    result = 31 * result + offerId.hashCode()
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (dateStart?.hashCode() ?: 0)
    result = 31 * result + (dateOver?.hashCode() ?: 0)
    return result
  }
}
