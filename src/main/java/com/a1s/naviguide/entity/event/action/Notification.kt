/*
 * Carries four optional strings, filled either by Gson from JSON or rebuilt from a Parcel. The
 * CREATOR companion calls the secondary constructor, which reads the strings back in the order
 * writeToParcel wrote them, so a round trip gives an equal instance.
 */
package com.a1s.naviguide.entity.event.action

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class Notification(

    @SerializedName("title")
    val title: String?,

    @SerializedName("text")
    val text: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("uuid")
    val uuid: String?

) : Parcelable {

  /**
   * Reads the four strings in the order writeToParcel writes them: title, text, image, uuid. Each
   * may be null.
   */
  constructor(parcel: Parcel) : this(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
  )

  /**
   * Keep this order in step with the parcel constructor, or fields shift on read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(text)
    parcel.writeString(image)
    parcel.writeString(uuid)
  }

  /**
   * 0: the contents hold no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return "Notification(title=$title, text=$text, image=$image, uuid=$uuid)"
  }

  /**
   * Android looks up a static CREATOR field to rebuild instances; naming the companion CREATOR
   * provides it.
   */
  companion object CREATOR : Parcelable.Creator<Notification> {
    override fun createFromParcel(parcel: Parcel): Notification {
      return Notification(parcel)
    }

    /**
     * Slots start null, for the framework to fill.
     */
    override fun newArray(size: Int): Array<Notification?> {
      return arrayOfNulls(size)
    }
  }
}
