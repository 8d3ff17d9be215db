/*
 * Lays out a schedule block from a layout resource: a status line that setOpen switches between
 * open and closed, and a container that setAdapter fills with one child for each adapter position.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.a1s.naviguide.core.R

/**
 * Schedule block: the open-now status above one row for each entry of its ScheduleAdapter.
 */
class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val openText: TextView
    private val rows: LinearLayout

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_schedule, this)
        openText = findViewById(R.id.open)
        rows = findViewById(R.id.list)
    }

    fun setOpen(open: Boolean) {
        openText.setText(if (open) R.string.now_open else R.string.now_closed)
        // The text colour follows the enabled state, as on the mall cards.
        openText.isEnabled = open
    }

    /**
     * Each call rebuilds every row. Old rows are removed first, so a null adapter leaves only the
     * status line. Rows are requested with a null convertView, so no view is reused.
     */
    fun setAdapter(adapter: ScheduleAdapter?) {
        rows.removeAllViews()
        if (adapter == null) return
        for (position in 0 until adapter.count) {
            rows.addView(adapter.getView(position, null, rows))
        }
    }
}
