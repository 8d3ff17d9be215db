package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.Shader
import com.a1s.naviguide.entity.Named
import com.a1s.naviguide.plan.model.MapItem
import com.a1s.naviguide.plan.view.plan.objects.Marker

/**
 * Marker placed at the item's position; it is selectable and visible, but ignores touches until
 * setTouchEnabled(true).
 */
class MarkerOverlay(private val markerData: MapItem) : Marker() {

    init {
        setCenter(markerData.position.x.toFloat(), markerData.position.y.toFloat())
        setTitle(markerData.title)
        setHitTestable(true)
        isEnabled = true
        tag = markerData
    }

    private var touchEnabled = false

    private var primaryLoader: IconLoader? = null
    private var secondaryLoader: IconLoader? = null
    private var primaryPaint: Paint? = null
    private var secondaryPaint: Paint? = null

    val isPoi get() = markerData.category == MapItem.Category.POI

    /**
     * A selected marker uses the primary icon, falling back to the secondary one until the
     * primary has loaded.
     */
    val paint get() = if (isSelected) primaryPaint ?: secondaryPaint else secondaryPaint

    override fun hitTest(x: Float, y: Float): Boolean {
        if (!touchEnabled) return false
        return super.hitTest(x, y)
    }

    fun setTouchEnabled(value: Boolean) {
        touchEnabled = value
    }

    fun setData(data: Named) {
        // The active icon is the primary icon URL and the unactive icon the secondary. A loader
        // is replaced, and its icon dropped, only when its URL changes; the same URL just loads
        // again.
        if (primaryLoader?.url != data.activeIcon) {
            primaryLoader?.release()
            primaryPaint = null
            primaryLoader = IconLoader(data.activeIcon) { applyBitmap(it, true) }
        } else {
            primaryLoader?.load()
        }
        if (secondaryLoader?.url != data.unactiveIcon) {
            secondaryLoader?.release()
            secondaryPaint = null
            secondaryLoader = IconLoader(data.unactiveIcon) { applyBitmap(it, false) }
        } else {
            secondaryLoader?.load()
        }
    }

    private fun applyBitmap(bitmap: Bitmap, primary: Boolean) {
        if (primary) {
            if (primaryPaint == null) {
                primaryPaint = createBitmapPaint(bitmap)
            }
        } else {
            if (secondaryPaint == null) {
                secondaryPaint = createBitmapPaint(bitmap)
            }
        }
        invalidate()
    }

    /**
     * CLAMP repeats the bitmap's edge pixels beyond its bounds instead of tiling it.
     */
    private fun createBitmapPaint(bitmap: Bitmap) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
}
