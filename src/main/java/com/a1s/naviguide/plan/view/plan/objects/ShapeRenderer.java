/*
 * Draws a layer of AreaShapes onto a Canvas, snapping the requested scale to a power of two so
 * each shape only rebuilds its polygons when zoom crosses to another power of two. The rest of the
 * scale and the offset go into a matrix, which is concatenated to the canvas around the drawing
 * and then removed. Stroke width is recomputed each frame so outlines keep a steady on-screen
 * width when zoomed in. Enabled shapes whose bounds meet the view box are each drawn with fill and
 * then stroke, picking the selected paints for selected shapes.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dortavia.utils.DimensionUtils;

import java.util.ArrayList;

/**
 * Draws geometric shapes using android <code>Canvas</code>.
 */
public class ShapeRenderer implements ObjectHost {
    private BaseImageView images;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint selectedStrokePaint;
    private Paint selectedFillPaint;
    private final ArrayList<Layer> shapes;
    private Matrix matrix;
    private float scale;
    private float inverseScale;
    private float strokeWidth;
    private LayerAnimator animator;

    public ShapeRenderer(BaseImageView imageRegion) {
        this.matrix = new Matrix();
        this.shapes = new ArrayList<>();
        this.images = imageRegion;
    }

    @Override
    public void draw(Canvas canvas, MapLayer layer, float dx, float dy, float scale) {
        // For a requested scale of 3 the snapped scale is 4 and inverseScale is 3 / 4 = 0.75.
        this.scale = nearestPowerOfTwo(scale);
        this.inverseScale = scale / this.scale;

        matrix.setScale(inverseScale, inverseScale);
        // A point drawn at x ends at x * inverseScale + dx on the canvas, because the
        // pre-translation dx * 4 / 3 scaled by 0.75 gives back dx.
        matrix.preTranslate((dx / scale) * this.scale, (dy / scale) * this.scale);

        applyStrokeWidth();

        RectF viewport = images.getViewBox();

        if (hasAnimator()) {
            animator.update(layer);
        }

        // The cast in drawShapes throws ClassCastException if the layer holds anything that is not
        // an AreaShape.
        ArrayList<Layer> shapes = layer.getObjects();
        for (int i = 0, n = shapes.size(); i < n; ++i) {
            Layer shape = shapes.get(i);
            if (shape.isEnabled()) {
                if (RectF.intersects(viewport, shape.getBounds())) {
                    this.shapes.add(shape);
                }
            }
        }
        drawShapes(canvas, this.shapes, matrix);
        this.shapes.clear();
    }

    protected void drawShapes(Canvas canvas, ArrayList<Layer> shapes, Matrix m) {
        // save and restore keep the matrix from affecting whatever the canvas draws after this
        // layer.
        canvas.save();
        canvas.concat(m);
        for (int i = 0, n = shapes.size(); i < n; ++i) {
            drawShape(canvas, (AreaShape) shapes.get(i));
        }
        if (hasAnimator()) {
            for (int i = 0, n = shapes.size(); i < n; ++i) {
                AreaShape shape = (AreaShape) shapes.get(i);
                animator.draw(canvas, shape);
            }
        }
        canvas.restore();
    }

    private void drawShape(Canvas canvas, AreaShape shape) {
        Paint selectedFillPaint = pickFillPaint(shape);
        Paint selectedStrokePaint = pickStrokePaint(shape);

        // Shapes get the snapped scale, so between powers of two the same polygons are reused and
        // only the matrix changes.
        shape.setScale(scale);

        // Fill goes first so the outline is painted over it; a null paint skips that pass.
        drawShapeWith(canvas, shape, selectedFillPaint);
        drawShapeWith(canvas, shape, selectedStrokePaint);
    }

    protected Paint pickFillPaint(AreaShape shape) {
        return shape.isSelected() ? selectedFillPaint : fillPaint;
    }

    protected Paint pickStrokePaint(AreaShape shape) {
        return shape.isSelected() ? selectedStrokePaint : strokePaint;
    }

    private void drawShapeWith(Canvas canvas, AreaShape shape, Paint paint) {
        if (paint != null) {
            ArrayList<Path> paths = shape.getPaths();

            for (int j = 0, n = paths.size(); j < n; ++j) {
                canvas.drawPath(paths.get(j), paint);
            }

            ArrayList<RectF> rects = shape.getRects();

            for (int j = 0, n = rects.size(); j < n; ++j) {
                canvas.drawRect(rects.get(j), paint);
            }
        }
    }

    private void applyStrokeWidth() {
        float DEFAULT_STROKE = DimensionUtils.dpToPx(2);
        // scale * inverseScale is the requested scale; at 3 the width is the 2 dp default divided
        // by 0.75, which the matrix scales back to 2 dp, while at 0.3 it is the default times
        // 0.25, showing as 0.3 of the default.
        float strokeWidth = scale * inverseScale >= 1 ? DEFAULT_STROKE / inverseScale : DEFAULT_STROKE * scale;
        // Paints are only updated when the width changes, and a setter's -1 forces the next draw
        // to apply the width to the new paint.
        if (strokeWidth != this.strokeWidth) {
            if (strokePaint != null) strokePaint.setStrokeWidth(strokeWidth);
            if (selectedStrokePaint != null) selectedStrokePaint.setStrokeWidth(strokeWidth);
            this.strokeWidth = strokeWidth;
        }
    }

    /**
     * Returns the current scale this renderer draws at.
     */
    public float getScale() {
        return scale;
    }

    public void setStrokePaint(Paint paint) {
        this.strokePaint = paint;
        this.strokeWidth = -1; // reset to new paint
    }

    public void setFillPaint(Paint paint) {
        this.fillPaint = paint;
    }

    public void setSelectedStrokePaint(Paint paint) {
        this.selectedStrokePaint = paint;
        this.strokeWidth = -1; // reset to new paint
    }

    public void setSelectedFillPaint(Paint paint) {
        this.selectedFillPaint = paint;
    }

    public boolean hasAnimator() {
        return animator != null;
    }

    /**
     * Picks the nearer power of two on a logarithmic scale, with the boundary at the power times
     * the square root of 2. For 3 the loop stops at 2 and 9 < 8 fails, giving 4. For 0.3 the loop
     * stops at 0.5 and 0.09 > 0.125 fails, giving 0.25.
     */
    private float nearestPowerOfTwo(float a) {
        float powerOfTwo = 1;

        if (a >= 1) {
            while (powerOfTwo * 2 < a) {
                powerOfTwo *= 2;
            }
            if (a * a < powerOfTwo * powerOfTwo * 2) {
                return powerOfTwo;
            } else {
                return powerOfTwo * 2;
            }
        } else {
            while (powerOfTwo / 2 > a) {
                powerOfTwo /= 2;
            }
            if (a * a > (powerOfTwo * powerOfTwo) / 2) {
                return powerOfTwo;
            } else {
                return powerOfTwo / 2;
            }
        }
    }
}
