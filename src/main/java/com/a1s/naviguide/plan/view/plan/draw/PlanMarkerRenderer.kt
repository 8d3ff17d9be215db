/*
 * Placement runs in priority order: selected overlays, portals, logos and POIs, then the names of
 * logos whose icons were placed. An earlier item therefore always keeps space that a later one
 * wanted. Every placed item claims its screen rect in hitRects, which isFree checks; selected
 * overlays skip that check. dx, dy and scale come from the caller on each frame and map plan
 * coordinates to screen pixels. All buffers, scratch rects and pools are fields reused across
 * frames, so draw must be called from one thread at a time. FrameMetrics receives the time of the
 * placement and paint phases.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.a1s.naviguide.plan.view.plan.objects.BaseImageView
import com.a1s.naviguide.plan.view.plan.objects.MapLayer
import com.a1s.naviguide.plan.view.plan.objects.Marker
import com.dortavia.utils.DimensionUtils
import kotlin.math.sqrt

/**
 * Each frame collects visible markers and places them greedily against hitRects, so overlapping
 * items are dropped. It queues ShapePainters from pools, paints them, then returns everything to
 * the pools.
 */
internal class PlanMarkerRenderer(private val mapView: BaseImageView) : com.a1s.naviguide.plan.view.plan.objects.MarkerRenderer(mapView) {

    /**
     * When true, logo fills and labels paint as translucent rects instead of images and text;
     * placement is unchanged.
     */
    private var dimmed = false
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT
        // 13dp is converted to pixels once, at construction.
        textSize = DimensionUtils.dpToPx(13f).toFloat()
        color = Color.parseColor("#324D86")
    }
    /**
     * Taken once from labelPaint after its text size is set, so the two stay in step as long as
     * the size is not changed.
     */
    private val labelDescent: Float = labelPaint.fontMetrics.descent

    /**
     * Scratch rects are reused for every marker so that no allocation happens during a frame; each
     * one holds its value only until the next call that fills it.
     */
    private val markerRect = RectF()
    private val markerBounds = RectF()
    private val scratchRect = RectF()
    private val labelBounds = RectF()

    /**
     * These lists are per-frame buffers, emptied at the end of collectMarkers.
     */
    private val selectedOverlays = ArrayList<MarkerOverlay>()
    private val poi = ArrayList<MarkerOverlay>()
    private val portals = ArrayList<MarkerOverlay>()
    private val logos = ArrayList<LabelMarker>()
    /**
     * Logos whose icon won space this frame; only these are tried for a name in the second pass.
     */
    private val drawnLogos = ArrayList<LabelMarker>()

    /**
     * The four pools exist to fix paint order: fills, then icons, then text, then overlays on top.
     */
    private val shapeFactory = ShapePoolFactory()
    private val fillShapes = PooledList<ShapePainter>(shapeFactory)
    private val iconShapes = PooledList<ShapePainter>(shapeFactory)
    private val textShapes = PooledList<ShapePainter>(shapeFactory)
    private val selectedShapes = PooledList<ShapePainter>(shapeFactory)
    /**
     * The screen rects claimed this frame, drawn from a RectF pool so that the same objects serve
     * frame after frame.
     */
    private val hitRects = PooledList<RectF>(RectPoolFactory())
    private val metrics = FrameMetrics()
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#40000000")
    }

    override fun draw(canvas: Canvas, layer: MapLayer, offsetX: Float, offsetY: Float, scale: Float) {
        // dx, dy and scale are base-class fields that the bounds helpers read, so they must be set
        // before collectMarkers runs.
        this.dx = offsetX
        this.dy = offsetY
        this.scale = scale

        // nanoTime is monotonic, so both durations stay valid if the wall clock changes.
        var time = System.nanoTime()
        collectMarkers(layer)

        val prepEnd = System.nanoTime()
        val prepTime = prepEnd - time

        time = prepEnd
        // Paint order is separate from placement order: POIs are placed last, yet as overlays they
        // paint above every logo fill, icon and name.
        drawMarkers(canvas, fillShapes.items)
        drawMarkers(canvas, iconShapes.items)
        drawMarkers(canvas, textShapes.items)
        drawMarkers(canvas, selectedShapes.items)
        val drawTime = System.nanoTime() - time
        // Painters and hit rects go back to the pools only after painting, because the queued
        // painters are still read during drawing.
        flushShapes()

        metrics.record("prep", prepTime)
        metrics.record("draw", drawTime)
        metrics.endFrame()
    }

    private fun collectMarkers(layer: MapLayer) {
        val viewBox = mapView.viewBox

        // Indexing by position avoids allocating an iterator on each frame.
        val n = layer.objects.size
        for (i in 0 until n) {
            // Every object in the layer is cast to Marker, and any other type throws
            // ClassCastException.
            val marker = layer.objects[i] as Marker
            if (!isInView(viewBox, marker)) {
                continue
            }

            // A Marker of any other subtype matches no branch and is never drawn.
            when (marker) {
                is MarkerOverlay -> {
                    if (marker.isSelected) {
                        // Selected overlays are placed first and ignore overlaps, so nothing can
                        // hide them.
                        selectedOverlays.add(marker) // draw later
                    } else if (marker.isPoi) {
                        // POI overlays are placed last, after the logos; non-POI overlays, the
                        // portals, are placed right after the selected ones.
                        poi.add(marker)
                    } else {
                        portals.add(marker)
                    }
                }
                is LabelMarker -> {
                    logos.add(marker)
                }
            }
        }

        // draw selected, portals, logo, poi in this order
        for (i in selectedOverlays.indices) {
            drawOverlay(selectedOverlays[i])
        }
        for (i in portals.indices) {
            drawOverlay(portals[i])
        }
        for (i in logos.indices) {
            drawLogo(logos[i])
        }
        for (i in poi.indices) {
            drawOverlay(poi[i])
        }
        // Only logos whose icon was placed get a chance at a name.
        for (i in drawnLogos.indices) {
            drawLogoName(drawnLogos[i])
        }
        // clear keeps each list's capacity, so steady frames allocate nothing here.
        selectedOverlays.clear()
        portals.clear()
        logos.clear()
        poi.clear()
        drawnLogos.clear()
    }

    private fun isInView(viewBox: RectF, marker: Marker): Boolean {
        // Disabled markers return before setScale, so they keep the scale left from an earlier
        // frame.
        if (!marker.isEnabled) {
            return false
        }

        // The marker is given the current scale before its bounds are tested against the view box.
        marker.setScale(scale)
        return RectF.intersects(viewBox, marker.bounds)
    }

    private fun drawLogo(logo: LabelMarker) {
        // The shared label paint is attached again before measure on every frame.
        logo.setTextPaint(labelPaint)
        logo.measure()
        val iconBounds = iconBoundsOf(logo)
        if (isFree(iconBounds)) {
            // A logo whose bitmap has not loaded claims no space and gets no name.
            val paint = logo.shaderPaint ?: return
            drawFill(iconBounds, paint)
            // The badge adds no hit rect, so it never blocks other items.
            if (logo.hasOffer && logo.offerBadge != null) {
                val i = offerBadgeRect(iconBounds)
                drawIcon(i, logo.offerBadge!!)
            }
            drawnLogos.add(logo)
        }
    }

    private fun drawLogoName(logo: LabelMarker) {
        val labelBounds = labelBoundsOf(logo)
        if (isFree(labelBounds)) {
            // A logo that reaches this pass must have a title, since !! throws
            // NullPointerException when it is null.
            drawTextLabel(labelBounds, logo.title!!)
        }
    }

    private fun iconBoundsOf(marker: LabelMarker): RectF {
        // iconBounds is only offset and never multiplied by scale, so the icon keeps the same
        // pixel size at every zoom.
        markerBounds.set(marker.iconBounds)
        // Screen position is centre * scale + offset. For example, centreX 100 at scale 2 with
        // offset 10 gives 210.
        markerBounds.offset(marker.centerX * scale + dx, marker.centerY * scale + dy)
        return markerBounds
    }

    /**
     * Fills labelBounds rather than markerBounds, so the icon and label results never share one
     * object.
     */
    private fun labelBoundsOf(marker: LabelMarker): RectF {
        labelBounds.set(marker.labelBounds)
        labelBounds.offset(marker.centerX * scale + dx, marker.centerY * scale + dy)
        return labelBounds
    }

    private fun offerBadgeRect(r: RectF): RectF {
        // The badge is centred on the icon circle's edge at 45 degrees, top-right, with half the
        // icon's radius. For a width of 96: radius 24, cx = left + 81.9, cy = top + 14.1.
        val halfWidth = r.width() / 2
        val iconRadius = 0.5f * halfWidth
        val iconCenter = (halfWidth / sqrt(2.0)).toFloat()
        val cx = r.left + halfWidth + iconCenter
        val cy = r.top + halfWidth - iconCenter
        scratchRect.set(cx - iconRadius, cy - iconRadius, cx + iconRadius, cy + iconRadius)
        return scratchRect
    }

    private fun drawFill(rect: RectF, paint: Paint) {
        // The rect is claimed before queuing. ShapePainter copies the coordinates, so scratch
        // rects can be reused right away.
        hitRects.acquire().set(rect)
        // When dimmed, a translucent plain rect replaces the image.
        if (dimmed) {
            fillShapes.acquire().configure(ShapePainter.Shape.RECT, rect, dimPaint)
        } else {
            fillShapes.acquire().configure(ShapePainter.Shape.RECT_SHADER, rect, paint)
        }
    }

    private fun drawIcon(rect: RectF, drawable: Drawable) {
        iconShapes.acquire().configureDrawable(rect, drawable)
    }

    private fun drawTextLabel(rect: RectF, text: String) {
        // The label rect is claimed even when dimmed, so dimming never changes which items fit.
        hitRects.acquire().set(rect)
        if (dimmed) {
            textShapes.acquire().configure(ShapePainter.Shape.RECT, rect, dimPaint)
        } else {
            // labelDescent as the inset makes descenders end at the label's bottom edge.
            textShapes.acquire().configureText(ShapePainter.Shape.TEXT, rect, labelPaint, text, labelDescent)
        }
    }

    private fun drawOverlay(overlay: MarkerOverlay) {
        // Touch is off unless the overlay is actually drawn this frame, so hidden overlays get no
        // taps. An overlay without paint stays untouchable.
        overlay.setTouchEnabled(false)
        // markerRect is filled from overlay.bounds before the paint check, and this rect is what
        // gets claimed and painted.
        mapRect(markerRect, overlay.bounds)
        val paint = overlay.paint ?: return
        // Selected overlays skip isFree but still claim their rect, so every later item avoids
        // them.
        if (overlay.isSelected || isFree(markerRect)) {
            overlay.setTouchEnabled(true)
            hitRects.acquire().set(markerRect)
            selectedShapes.acquire().configure(ShapePainter.Shape.RECT_SHADER, markerRect, paint)
        }
    }

    private fun drawMarkers(canvas: Canvas, shapes: ArrayList<ShapePainter>) {
        for (i in shapes.indices) {
            shapes[i].draw(canvas)
        }
    }

    private fun flushShapes() {
        // Each release resets its pool, so the painters and rects handed out this frame can be
        // handed out again next frame.
        fillShapes.release()
        iconShapes.release()
        textShapes.release()
        selectedShapes.release()
        hitRects.release()
    }

    /**
     * A linear scan over all claimed rects, so placement cost grows with the square of the marker
     * count.
     */
    private fun isFree(rect: RectF): Boolean {
        val hit = hitRects.items
        for (i in hit.indices) {
            val r = hit[i]
            // RectF.intersects is false for rects that only share an edge, so two touching items
            // can both be placed.
            if (RectF.intersects(rect, r)) {
                return false
            }
        }
        return true
    }

    /**
     * Gives ObjectPool its create step for ShapePainter; RectPoolFactory does the same for RectF.
     */
    class ShapePoolFactory : ObjectPool<ShapePainter>() {
        override fun create(): ShapePainter {
            return createShape()
        }

        protected fun createShape(): ShapePainter {
            return ShapePainter()
        }
    }

    class RectPoolFactory : ObjectPool<RectF>() {
        override fun create(): RectF {
            return createRect()
        }

        protected fun createRect(): RectF {
            return RectF()
        }
    }

}
