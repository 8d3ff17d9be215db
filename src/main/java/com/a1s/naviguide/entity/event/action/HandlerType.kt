package com.a1s.naviguide.entity.event.action

import com.google.gson.annotations.SerializedName

/**
 * SHOW_OFFER - отобразить акцию.
 *
 * RUN_APPLICATION - открыть приложение.
 */
enum class HandlerType {

  @SerializedName("SHOW_OFFER")
  SHOW_OFFER,

  /**
   * Matches the JSON value RUN_APPLICATION. Parcels store the Kotlin name OPEN_APP.
   */
  @SerializedName("RUN_APPLICATION")
  OPEN_APP

}
