/*
 * Carries two animation resource ids inside an Intent as a Parcelable, written and read as two
 * ints.
 */
package com.a1s.naviguide.utils.transition

import android.os.Parcel
import android.os.Parcelable

class PageTransitions(val enterAnim: Int, val exitAnim: Int) : Parcelable {
    /**
     * The read order must match writeToParcel, enterAnim then exitAnim, or the two swap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(enterAnim)
        parcel.writeInt(exitAnim)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PageTransitions> {
        override fun createFromParcel(parcel: Parcel) = PageTransitions(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PageTransitions?>(size)
    }
}
