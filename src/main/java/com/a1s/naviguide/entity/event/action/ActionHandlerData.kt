/*
 * Handler description made of an optional HandlerType and an optional Params map. It is parcelled
 * as a presence flag plus the enum name, then params through writeParcelable, and the constructor
 * reads back in that order. The enum is restored with valueOf, so renaming a constant breaks
 * parcels written with the old name.
 */
package com.a1s.naviguide.entity.event.action

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * @param params: У разных типов могут быть разные данные внутри params
 */
data class ActionHandlerData(

    @SerializedName("type")
    val type: HandlerType?,

    @SerializedName("params")
    val params: Params?

) : Parcelable {
  constructor(parcel: Parcel) : this(
          parcel.readInt().let {
            if (it != 0) HandlerType.valueOf(parcel.readString()!!) else null
          },
          parcel.readParcelable(ActionHandlerData::class.java.classLoader)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (type != null) {
      parcel.writeInt(1)
      parcel.writeString(type.name)
    } else {
      parcel.writeInt(0)
    }

    // writeParcelable also records the class name, which readParcelable uses with the given class
    // loader to find Params.CREATOR; a null params is written and read back as null.
    parcel.writeParcelable(this.params, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ActionHandlerData> {
    override fun createFromParcel(parcel: Parcel): ActionHandlerData {
      return ActionHandlerData(parcel)
    }

    override fun newArray(size: Int): Array<ActionHandlerData?> {
      return arrayOfNulls(size)
    }
  }
}
