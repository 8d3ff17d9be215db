/*
 * Holds one lazily created anti-aliased paint of a fixed style whose colour can be changed. Square
 * stroke caps are set for the stroking styles.
 */
package com.a1s.naviguide.plan.view.util

import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorInt

class PaintHolder(private val paintStyle: Paint.Style) {

    var paint: Paint? = null
        private set

    fun setColor(@ColorInt color: Int) {
        // A transparent colour passed while no paint exists leaves paint null, so the next call
        // tries again. Once a paint exists, transparent simply becomes its colour.
        if (paint == null) {
            paint = createPaint(color, paintStyle)
        } else {
            paint!!.color = color
        }
    }

    private fun createPaint(@ColorInt color: Int, style: Paint.Style): Paint? {
        if (color == Color.TRANSPARENT) {
            return null
        }
        return Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            this.color = color
            this.style = style
            if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
                strokeCap = Paint.Cap.SQUARE
            }
        }
    }
}
