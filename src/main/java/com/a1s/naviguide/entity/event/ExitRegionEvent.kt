/*
 * Event for leaving a region identified by a uuid plus major and minor numbers; the uuid is
 * serialized under the key "guid".
 */
package com.a1s.naviguide.entity.event

import com.google.gson.annotations.SerializedName

class ExitRegionEvent(uuid: String, major: Short, minor: Short) :
    Event("EXIT_REGION") {

  @SerializedName("guid")
  private val uuid: String = uuid
  @SerializedName("major")
  private val major: Short = major
  @SerializedName("minor")
  private val minor: Short = minor

}
