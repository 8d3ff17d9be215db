/*
 * A plan marker that shows an icon above its title text. updateData sets the title and offer flag,
 * then reuses or replaces the IconLoader depending on the offer code. When a bitmap arrives it
 * becomes the shader of shaderPaint, and the marker invalidates itself. measure computes the
 * marker size and the icon and label rectangles, both centred on the marker origin.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.plan.view.plan.objects.Marker
import com.dortavia.utils.DimensionUtils

internal class LabelMarker : Marker() {
    var shaderPaint: Paint? = null
        private set
    private var textPaint: Paint? = null
    private var iconLoader: IconLoader? = null
    var hasOffer = false
        private set
    var offerBadge: Drawable? = null

    private var dirty = true
    val iconBounds = RectF()
    val labelBounds = RectF()

    fun updateData(data: Offer) {
        title = data.name ?: ""
        hasOffer = data.active
        invalidateLayout()

        // A new code releases the old loader, so its late result no longer reaches this marker. An
        // unchanged code reloads through the existing loader.
        if (iconLoader?.url != data.code) {
            iconLoader?.release()
            iconLoader = IconLoader(data.code, this::onBitmapLoaded)
        } else {
            iconLoader?.load()
        }
    }

    private fun onBitmapLoaded(bitmap: Bitmap) {
        setBitmap(bitmap)
        invalidate()
    }

    private fun setBitmap(bitmap: Bitmap) {
        // The paint is created once and reused, and each later bitmap only replaces its shader.
        var paint: Paint? = shaderPaint
        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL
        }
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shaderPaint = paint
    }

    fun setTextPaint(paint: Paint) {
        if (paint !== textPaint) {
            textPaint = paint
            invalidateLayout()
        }
    }

    /**
     * The layout is cached until the title, offer flag or paint changes. If no paint or title is
     * set, dirty stays true and the next call retries.
     */
    fun measure() {
        if (!dirty) {
            return
        }

        val paint = textPaint ?: return
        val text = title ?: return
        val fm = paint.fontMetrics
        val textWidth = paint.measureText(text)
        val textHeight = fm.descent - fm.ascent
        val size = IconLoader.size
        // The label starts below the icon plus PADDING.
        val labelTop = (size + PADDING).toFloat()

        // Example, if size were 96 px, PADDING 9 px and the text 150 px wide and 40 px tall: width
        // is 150, height is 145, and the icon spans x 27 to 123 before the offset.
        width = Math.max(size.toFloat(), textWidth)
        height = labelTop + textHeight
        iconBounds.set((width - size) / 2, 0f, (width - size) / 2 + size, 0f + size)
        // Shifting by half the width and height centres both rectangles on the marker origin. In
        // the example above, the icon becomes x -48 to 48 and y -72.5 to 23.5.
        iconBounds.offset(-width / 2, -height / 2)
        labelBounds.set((width - textWidth) / 2f, labelTop, (width - textWidth) / 2f + textWidth, labelTop + textHeight)
        labelBounds.offset(-width / 2, -height / 2)
        dirty = false
    }

    private fun invalidateLayout() {
        dirty = true
    }

    companion object {
        private val PADDING = DimensionUtils.dpToPx(3f)
    }
}
