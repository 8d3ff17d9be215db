package com.a1s.naviguide.main.screen.mall

import com.a1s.naviguide.entity.misc.DaySchedule
import com.a1s.naviguide.entity.misc.Schedule

class OpeningHours(schedule: Schedule) {
    val mondayHours = parseHours(schedule.monday)
    val tuesdayHours = parseHours(schedule.tuesday)
    val wednesdayHours = parseHours(schedule.wednesday)
    val thursdayHours = parseHours(schedule.thursday)
    val fridayHours = parseHours(schedule.friday)
    val saturdayHours = parseHours(schedule.saturday)
    val sundayHours = parseHours(schedule.sunday)

    // Parses "HH:mm" bounds; any malformed entry yields an all-zero range.
    private fun parseHours(range: DaySchedule?): TimeRange =
        try {
            val from = range!!.from!!.split(":")
            val to = range.to!!.split(":")
            require(from.size == 2 && to.size == 2)
            // Hour 24 stands for midnight.
            val openHour = from[0].toInt().takeIf { it != 24 } ?: 0
            val openMinute = from[1].toInt()
            require(openHour in 0..23 && openMinute in 0..59)
            // A closing hour of 24 is kept, so 24:00 closes at the end of the day.
            val closeHour = to[0].toInt()
            val closeMinute = to[1].toInt()
            require(closeHour in 0..24 && closeMinute in 0..59)
            TimeRange(openHour, openMinute, closeHour, closeMinute)
        } catch (e: Exception) {
            TimeRange(0, 0, 0, 0)
        }

    class TimeRange(
        val openHour: Int,
        val openMinute: Int,
        val closeHour: Int,
        val closeMinute: Int
    ) {
        val openTime get() = toMinutes(openHour, openMinute)

        // A closing time before the opening time falls on the next day.
        val closeTime get() = toMinutes(closeHour, closeMinute)
            .let { closeTime ->
                if (closeTime < openTime) {
                    closeTime + 1440
                } else {
                    closeTime
                }
            }

        fun toMinutes(hours: Int, minutes: Int): Int {
            return hours * 60 + minutes
        }
    }
}
