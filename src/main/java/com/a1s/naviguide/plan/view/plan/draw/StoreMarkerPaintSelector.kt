package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Paint
import com.a1s.naviguide.plan.view.plan.objects.AreaShape
import com.a1s.naviguide.plan.view.plan.objects.BaseImageView
import com.a1s.naviguide.plan.view.plan.objects.ShapeRenderer

class StoreMarkerPaintSelector(mapView: BaseImageView) : ShapeRenderer(mapView) {

    private var unselectedPaint: Paint? = null
    private var selectedPaint: Paint? = null

    fun setUnselectedPaint(paint: Paint?) {
        unselectedPaint = paint
    }

    fun setSelectedPaint(paint: Paint?) {
        selectedPaint = paint
    }

    override fun pickFillPaint(shape: AreaShape): Paint? {
        // A selected shape that is not highlighted is filled with selectedPaint. If that paint is
        // null, no fallback is used.
        return if (shape is Selectable && !shape.isHighlighted && shape.isSelected) {
            selectedPaint
        } else {
            super.pickFillPaint(shape)
        }
    }

    override fun pickStrokePaint(shape: AreaShape): Paint? {
        // A selected shape that is not highlighted is stroked with unselectedPaint; other shapes
        // use the base choice.
        return if (shape is Selectable && !shape.isHighlighted && shape.isSelected) {
            unselectedPaint
        } else {
            super.pickStrokePaint(shape)
        }
    }
}
