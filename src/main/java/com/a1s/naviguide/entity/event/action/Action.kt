/*
 * Pairs an optional notification with an optional handler and moves both through a Parcel. Each
 * field is written as an int presence flag followed, only when the flag is 1, by that object's own
 * parcel data. The parcel constructor reads in exactly the same order, so reordering either side
 * desynchronizes the stream.
 */
package com.a1s.naviguide.entity.event.action

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Action(

    @SerializedName("notification")
    val notification: Notification?,

    @SerializedName("handler")
    val handler: ActionHandlerData?

) : Parcelable {
  /**
   * A flag of 0 yields null without reading further, so a missing notification leaves the read
   * position at the handler flag.
   */
  constructor(parcel: Parcel) : this(
          parcel.readInt().let { hasValue ->
            if (hasValue != 0) Notification.CREATOR.createFromParcel(parcel) else null
          },
          parcel.readInt().let { hasValue ->
            if (hasValue != 0) ActionHandlerData.CREATOR.createFromParcel(parcel) else null
          }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (this.notification != null) {
      parcel.writeInt(1)
      this.notification.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }

    if (this.handler != null) {
      parcel.writeInt(1)
      this.handler.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Action> {
    override fun createFromParcel(parcel: Parcel): Action {
      return Action(parcel)
    }

    override fun newArray(size: Int): Array<Action?> {
      return arrayOfNulls(size)
    }
  }
}
