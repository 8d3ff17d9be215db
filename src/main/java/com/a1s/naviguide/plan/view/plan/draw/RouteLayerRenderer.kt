/*
 * Draws each enabled object of a map layer whose bounds meet the host's view box as straight line
 * segments, using two lazily built round-capped stroke paints that share one colour. A draw call
 * first builds the offset-and-zoom matrix and refreshes the stroke widths, then gathers the
 * visible objects into a reused list, draws them under the matrix and empties the list. Edge
 * objects use the faint paint and route overlays use the opaque one. setColor may be called before
 * or after the paints exist.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.a1s.naviguide.plan.view.plan.objects.Layer
import com.a1s.naviguide.plan.view.plan.objects.MapLayer
import com.a1s.naviguide.plan.view.plan.objects.ObjectHost
import com.dortavia.utils.DimensionUtils
import kotlin.math.roundToInt

class RouteLayerRenderer : ObjectHost {

    private var shadowPaint: Paint? = null
    private var linePaint: Paint? = null
    /**
     * Starts as opaque black, and the paints copy this value when updatePaintWidths first creates
     * them.
     */
    private var color = 0xFF000000.toInt()

    private val transform = Matrix()
    private val visibleObjects = ArrayList<Layer>()

    fun setColor(value: Int) {
        if (value == color) return
        color = value
        linePaint?.color = value
        shadowPaint?.color = lighten(value)
    }

    override fun draw(canvas: Canvas, layer: MapLayer, offsetX: Float, offsetY: Float, zoom: Float) {
        // Calling setTranslate and then preScale maps a layer point p to offset + zoom × p. With
        // zoom 2 and offset (100, 50), the point (10, 5) lands at (120, 60).
        transform.setTranslate(offsetX, offsetY)
        transform.preScale(zoom, zoom)
        updatePaintWidths(zoom)

        val viewBox = layer.host.viewBox
        val objects = layer.objects
        val objectCount = objects.size
        for (i in 0 until objectCount) {
            val obj = objects[i]
            val overlap = obj.isEnabled && RectF.intersects(viewBox, obj.bounds)
            if (overlap) {
                visibleObjects += obj
            }
        }
        drawVisible(canvas)
        // The list is emptied after drawing so the next frame reuses it without holding the
        // objects from this one.
        visibleObjects.clear()
    }

    private fun updatePaintWidths(zoom: Float) {
        if (shadowPaint == null) {
            shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = lighten(this@RouteLayerRenderer.color)
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
            }
        }
        // The width is divided by zoom because drawVisible scales the canvas by zoom, so the line
        // keeps the same on-screen width at every zoom level.
        shadowPaint!!.strokeWidth = DimensionUtils.dpToPx(3.0f) / zoom
        if (linePaint == null) {
            linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = this@RouteLayerRenderer.color
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
            }
        }
        linePaint!!.strokeWidth = DimensionUtils.dpToPx(3.0f) / zoom
    }

    // Same RGB with only 5% of full opacity
    private fun lighten(color: Int): Int {
        return Color.argb(
                (255f - 0.95f * 255f).roundToInt(),
                Color.red(color), Color.green(color), Color.blue(color))
    }

    private fun drawVisible(canvas: Canvas) {
        canvas.save()
        canvas.concat(transform)
        for (i in visibleObjects.indices) {
            val obj = visibleObjects[i]
            drawObject(canvas, obj)
        }
        canvas.restore()
    }

    private fun drawObject(canvas: Canvas, obj: Layer) {
        val points: List<FloatArray>
        val linePaint: Paint?
        when (obj) {
            is EdgeLayer -> {
                points = obj.edges
                linePaint = shadowPaint
            }
            is RouteLineOverlay -> {
                points = obj.segments
                linePaint = this.linePaint
            }
            else -> throw IllegalArgumentException("Unknown type: ${obj::class.java}")
        }
        val count = points.size
        for (i in 0 until count) {
            val coords = points[i]
            val sx = coords[0]
            val sy = coords[1]
            val ex = coords[2]
            val ey = coords[3]
            // The paint is non-null here because draw always runs updatePaintWidths before
            // drawVisible. Each array holds the start x, start y, end x and end y in layer
            // coordinates.
            canvas.drawLine(sx, sy, ex, ey, linePaint!!)
        }
    }
}
