/*
 * Holds one draw command: a shape kind, a rectangle, and a paint, text, inset or drawable. The
 * configure methods or setShape fill these in, and draw replays the command onto a canvas by
 * dispatching on the shape kind. The scratch rectangle and matrix live in the companion object, so
 * every instance shares them and each draw overwrites them.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class ShapePainter {

    private var shape = 0
    private var left = 0f
    private var top = 0f
    private var right = 0f
    private var bottom = 0f
    private var paint: Paint? = null
    private var text: String? = null
    private var textInset = 0f
    private var drawable: Drawable? = null

    /**
     * Clears text and drawable, so this suits RECT and RECT_SHADER, which read only the paint.
     */
    fun configure(shape: Int, rect: RectF, paint: Paint) {
        setShape(shape, rect.left, rect.top, rect.right, rect.bottom, paint, null, 0f, null)
    }

    fun configureText(shape: Int, rect: RectF, paint: Paint, text: String?, inset: Float) {
        setShape(shape, rect.left, rect.top, rect.right, rect.bottom, paint, text, inset, null)
    }

    fun configureDrawable(rect: RectF, drawable: Drawable) {
        // No paint is stored, since DRAW uses only the drawable.
        setShape(Shape.DRAW, rect.left, rect.top, rect.right, rect.bottom, null, null, 0f, drawable)
    }

    fun setShape(
            shape: Int, left: Float, top: Float, right: Float, bottom: Float,
            paint: Paint?, text: String?, textInset: Float, drawable: Drawable?) {
        this.shape = shape
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        this.paint = paint
        this.text = text
        this.textInset = textInset
        this.drawable = drawable
    }

    fun draw(canvas: Canvas) {
        tmpRect.set(left, top, right, bottom)
        // A shape value that matches none of the constants draws nothing.
        when (shape) {
            Shape.RECT_SHADER -> drawShaderRect(canvas, tmpRect)
            Shape.TEXT -> drawText(canvas, tmpRect)
            Shape.DRAW -> drawDrawable(canvas, tmpRect)
            Shape.RECT -> drawRect(canvas, tmpRect)
        }
    }

    private fun drawShaderRect(canvas: Canvas, rect: RectF) {
        // Moves the shader so the bitmap's top-left sits at the rectangle's corner instead of at
        // the canvas origin. This needs a paint that already has a shader.
        tmpMatrix.setTranslate(rect.left, rect.top)
        paint!!.shader.setLocalMatrix(tmpMatrix)
        // Radii of half the width and height draw an ellipse inscribed in the rectangle, which is
        // a circle when the rectangle is square.
        canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2, paint!!)
    }

    private fun drawText(canvas: Canvas, rect: RectF) {
        // The baseline sits textInset above the bottom edge, and the text starts at the left edge.
        canvas.drawText(text!!, rect.left, rect.bottom - textInset, paint!!)
    }

    private fun drawRect(canvas: Canvas, rect: RectF) {
        canvas.drawRect(rect, paint!!)
    }

    private fun drawDrawable(canvas: Canvas, rect: RectF) {
        // Drawable bounds are integers, so each float edge is rounded, for example 10.5 becomes
        // 11.
        drawable!!.setBounds(Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom))
        drawable!!.draw(canvas)
    }

    /**
     * draw matches on these numeric values, while setShape accepts any Int.
     */
    object Shape {
        const val RECT = 2
        const val RECT_SHADER = 0
        const val TEXT = 1
        const val DRAW = 3
    }

    companion object {
        private val tmpRect = RectF()
        private val tmpMatrix = Matrix()
    }
}
