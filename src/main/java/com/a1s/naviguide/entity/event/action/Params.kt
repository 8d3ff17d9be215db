/*
 * String-keyed map of arbitrary values that parcels itself as one Serializable, so every stored
 * value must itself be Serializable for writing to succeed.
 */
package com.a1s.naviguide.entity.event.action

import android.os.Parcel
import android.os.Parcelable

class Params : HashMap<String, Any?>(), Parcelable {

  // The whole map goes into the parcel as one Serializable
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeSerializable(this)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Params> {
    override fun createFromParcel(parcel: Parcel): Params {
      // The cast assumes the stream holds a Params written by writeToParcel.
      return parcel.readSerializable() as Params
    }

    override fun newArray(size: Int): Array<Params?> {
      return arrayOfNulls(size)
    }
  }

}
