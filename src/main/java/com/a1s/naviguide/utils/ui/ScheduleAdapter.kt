/*
 * Shows a Schedule as list rows of day names and opening hours. The companion formatter merges
 * runs of consecutive days with identical hours into one row, and getView shows an empty hours
 * string as the holiday label.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.misc.Schedule

class ScheduleAdapter(
    context: Context,
    schedule: Schedule
) : ArrayAdapter<Pair<String, String>>(
    context,
    R.layout.item_schedule,
    ScheduleFormatter.formatSchedule(schedule, context.resources?.getStringArray(R.array.days_short)!!)
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false)
        val days = view.findViewById<TextView>(R.id.days)
        val time = view.findViewById<TextView>(R.id.time)
        val item = getItem(position)!!
        days.text = item.first
        // ifEmpty turns an empty hours string into null, which falls through to the holiday label.
        time.text = item.second.ifEmpty { null } ?: context.getString(R.string.holiday)
        return view
    }

    companion object ScheduleFormatter {

        // Consecutive days with the same hours are joined into one entry.
        fun formatSchedule(schedule: Schedule, dayNames: Array<String>): List<Pair<String, String>> {
            var last: String? = null
            val mapDaysToTime = mutableListOf<Pair<String, StringBuilder>>()
            schedule.days.forEachIndexed { index, day ->
                // A day without hours gives an empty string, shown as the holiday label.
                val now = if (day == null) "" else "${day.from} - ${day.to}"
                // Only adjacent equal days merge: with names a,b,c,d and hours X,X,Y,X the result
                // is "a,b" to X, "c" to Y, then "d" to X.
                if (now != last) {
                    mapDaysToTime.add(Pair(now, StringBuilder(dayNames[index])))
                    last = now
                } else {
                    val days = mapDaysToTime[mapDaysToTime.size - 1].second
                    days.append(",").append(dayNames[index])
                }
            }
            // Swaps each pair so the day names come first and the hours second, the order getView
            // reads.
            return mapDaysToTime.map { Pair(it.second.toString(), it.first) }
        }
    }
}
