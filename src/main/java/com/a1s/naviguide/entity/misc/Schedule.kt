/*
 * Reports whether the place is open at the device's current local time, picking today's entry from
 * days and turning each HH:mm string into minutes since midnight.
 */
package com.a1s.naviguide.entity.misc

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Schedule(
    @SerializedName("monday") val monday: DaySchedule? = null,
    @SerializedName("tuesday") val tuesday: DaySchedule? = null,
    @SerializedName("wednesday") val wednesday: DaySchedule? = null,
    @SerializedName("thursday") val thursday: DaySchedule? = null,
    @SerializedName("friday") val friday: DaySchedule? = null,
    @SerializedName("saturday") val saturday: DaySchedule? = null,
    @SerializedName("sunday") val sunday: DaySchedule? = null
) {
    /** Monday first. */
    val days: List<DaySchedule?>
        get() = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)

    /** A closing time before the opening time falls on the next day. */
    fun isOpenNow(): Boolean {
        val now = Calendar.getInstance()
        // DAY_OF_WEEK is Sunday 1 to Saturday 7, so (d + 5) % 7 maps Monday to 0 and Sunday to 6.
        val today = days[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7] ?: return false
        val open = minutes(today.from) ?: return false
        val close = minutes(today.to) ?: return false
        val time = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        // Example: 22:00 to 02:00 gives open 1320 and close 120, so 23:30 and 01:00 count as open;
        // equal times give an empty range, so closed.
        return if (close >= open) time in open until close else time >= open || time < close
    }

    private fun minutes(time: String?): Int? =
        time?.split(":")?.takeIf { it.size == 2 }?.let { (h, m) ->
            val hours = h.toIntOrNull() ?: return null
            // Hours wrap at 24, and 09:30 gives 570; anything but two colon-separated numbers
            // gives null.
            hours % 24 * 60 + (m.toIntOrNull() ?: return null)
        }
}
