/*
 * Holds offer data. Only id has a SerializedName, and the other fields keep their Kotlin names.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

class Offer {

  @SerializedName("id")
  var id: Long = 0

  var mallId: Long = 0

  var networkId: Long = 0

  var name: String? = null

  var logoUrl: String? = null

  var code: String? = null

  var active: Boolean = false

}
