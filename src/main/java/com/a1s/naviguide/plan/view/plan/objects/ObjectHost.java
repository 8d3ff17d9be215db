package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Canvas;

/**
 * Called by BaseImageView once per layer on each draw, in layer order. The offsets are the negated
 * top-left of the visible source area multiplied by the scale.
 */
public interface ObjectHost {

    /**
     * Draw all `objects` from the layer on top of the image.
     *
     * @param canvas   the view's canvas
     * @param layer    objects layer
     * @param x        horizontal offset of the visible area, scaled
     * @param y        vertical offset of the visible area, scaled
     * @param metric   current image scale
     */
    void draw(Canvas canvas, MapLayer layer, float x, float y, float metric);
}
