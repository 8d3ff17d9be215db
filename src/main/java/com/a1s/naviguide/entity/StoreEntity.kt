/*
 * Plain store record whose equals and hashCode use only id and schedule, so differing version or
 * updatedAt values never make two instances unequal.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.Schedule

class StoreEntity {
  var id: Long = 0
  var version: Long = 0
  var updatedAt: Long = 0
  var schedule: Schedule? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as StoreEntity

    if (id != other.id) return false
    if (schedule != other.schedule) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (schedule?.hashCode() ?: 0)
    return result
  }
}
