/*
 * Text view that shows a distance next to a small distance icon, or clears both the text and the
 * icon when the distance is null.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.util.AttributeSet
import com.a1s.naviguide.core.R
import com.dortavia.utils.DimensionUtils

class DistanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    var distanceMeters: Float? = null
        set(value) {
            field = value
            if (value == null) {
                text = null
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                text = formatDistance(value)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_distance_small, 0, 0, 0)
            }
        }

    init {
        // Fixed 4dp gap between the icon and the text; the 12f text size is in sp.
        compoundDrawablePadding = DimensionUtils.dpToPx(4f, context)
        textSize = 12f
    }

    /**
     * Values above 1000 are shown in kilometres with one decimal, e.g. 1500 gives "1.5" for
     * distance_km; 1000 and below stay in metres rounded to a whole number, so 999.6 gives "1000"
     * for distance_m.
     */
    private fun formatDistance(meters: Float): String = if (meters > 1000) {
        context.getString(R.string.distance_km, String.format("%.1f", meters / 1000))
    } else {
        context.getString(R.string.distance_m, String.format("%.0f", meters))
    }
}
