/*
 * Event reporting a viewed notification, whose id is serialized under "notificationUUID".
 */
package com.a1s.naviguide.entity.event

import com.google.gson.annotations.SerializedName

class ViewedNotificationEvent(uuid: String) :
    Event("VIEWED_NOTIFICATION") {

  @SerializedName("notificationUUID")
  private val notificationUuid: String = uuid

}
