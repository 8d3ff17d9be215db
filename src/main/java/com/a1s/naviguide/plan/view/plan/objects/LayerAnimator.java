/*
 * Lets an animation keep per-layer state in update and paint extra effects onto the same Canvas
 * through the two draw overloads.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Canvas;

/**
 * Optional per-frame animation hook of the marker and shape renderers: update runs before a layer
 * is drawn, draw after each marker or shape.
 */
public interface LayerAnimator {
    void update(MapLayer layer);

    void draw(Canvas canvas, Marker marker);

    void draw(Canvas canvas, AreaShape shape);
}
