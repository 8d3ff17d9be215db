package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Paint
import com.a1s.naviguide.plan.view.plan.objects.AreaShape
import com.a1s.naviguide.plan.view.plan.objects.BaseImageView
import com.a1s.naviguide.plan.view.plan.objects.ShapeRenderer

class StoreMarkerPaintSelector(mapView: BaseImageView) : ShapeRenderer(mapView) {

    private var selectedUnhighlightedStrokePaint: Paint? = null
    private var selectedUnhighlightedFillPaint: Paint? = null

    fun setSelectedUnhighlightedStrokePaint(paint: Paint?) {
        selectedUnhighlightedStrokePaint = paint
    }

    fun setSelectedUnhighlightedFillPaint(paint: Paint?) {
        selectedUnhighlightedFillPaint = paint
    }

    override fun pickFillPaint(shape: AreaShape): Paint? {
        // A selected shape that is not highlighted is filled with selectedUnhighlightedFillPaint. If
        // that paint is null, no fallback is used.
        return if (shape is Selectable && !shape.isHighlighted && shape.isSelected) {
            selectedUnhighlightedFillPaint
        } else {
            super.pickFillPaint(shape)
        }
    }

    override fun pickStrokePaint(shape: AreaShape): Paint? {
        // A selected shape that is not highlighted is stroked with selectedUnhighlightedStrokePaint;
        // other shapes use the base choice.
        return if (shape is Selectable && !shape.isHighlighted && shape.isSelected) {
            selectedUnhighlightedStrokePaint
        } else {
            super.pickStrokePaint(shape)
        }
    }
}
