/*
 * Turns a mall's OpeningHours into a status line and an is-open flag for the current moment in the
 * device's default time zone. It picks today's TimeRange and compares the minutes since midnight
 * with that range's open and close times.
 */
package com.a1s.naviguide.main.screen.mall

import android.content.Context
import com.a1s.naviguide.main.R
import java.util.Calendar
import java.util.TimeZone

class OpeningStatusFormatter(private val context: Context) {

    /**
     * Example with 10:00–22:00: at 09:30, 570 is below 600, giving closed until 10:00. At 21:00,
     * 1260 is below 1320, giving open until 22:00. An all-zero range from a malformed entry always
     * reads as closed.
     */
    fun getStatus(hours: OpeningHours?): Pair<String, Boolean> =
        if (hours == null) {
            val status = context.getString(R.string.status_closed)
            status to false
        } else {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            val today = calendar[Calendar.DAY_OF_WEEK]
            val todayHours = getHoursForDay(today, hours)
            val dayMinutes =
                todayHours.toMinutes(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])

            when {
                dayMinutes < todayHours.openTime -> {
                    val time = formatTime(todayHours.openHour, todayHours.openMinute)
                    val status = context.getString(R.string.status_closed_until, time)
                    status to false
                }
                dayMinutes < todayHours.closeTime -> {
                    // Modulo 24 prints a 24:00 close as 00:00; an overnight close such as 02:00
                    // already has an hour below 24.
                    val time = formatTime(todayHours.closeHour % 24, todayHours.closeMinute)
                    val status = context.getString(R.string.status_open_until, time)
                    status to true
                }
                else -> {
                    val status = context.getString(R.string.status_closed)
                    status to false
                }
            }
        }

    private fun formatTime(hour: Int, minute: Int): String =
        String.format("%02d:%02d", hour, minute)

    private fun getHoursForDay(day: Int, hours: OpeningHours): OpeningHours.TimeRange =
        when (day) {
            Calendar.SUNDAY -> hours.sundayHours
            Calendar.MONDAY -> hours.mondayHours
            Calendar.TUESDAY -> hours.tuesdayHours
            Calendar.WEDNESDAY -> hours.wednesdayHours
            Calendar.THURSDAY -> hours.thursdayHours
            Calendar.FRIDAY -> hours.fridayHours
            Calendar.SATURDAY -> hours.saturdayHours
            else -> throw IllegalArgumentException()
        }
}
