/*
 * Draws a highlight rectangle with a single shared Paint around area shapes and markers. Area
 * shape bounds are multiplied by the scale of the shape's renderer before drawing, and marker
 * bounds are drawn as they are. begin resets the drawn-rectangle count and records how many
 * objects the layer holds.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Highlighter {

    private RectF scratch = new RectF();
    private Paint paint = new Paint();
    private int count;
    private int total;

    public void begin(MapLayer layer) {
        count = 0;
        total = layer.getObjects().size();
    }

    public void draw(Canvas canvas, AreaShape shape) {
        // Requires the shape to belong to a layer whose renderer is a ShapeRenderer; otherwise the
        // cast fails.
        float scaleFactor = ((ShapeRenderer) shape.getLayer().getRenderer()).getScale();
        // The shape's bounds are copied into the reused scratch rectangle and then scaled, for
        // example left 10 at scale 2 becomes 20.
        scratch.set(shape.getBounds());
        scratch.left *= scaleFactor;
        scratch.right *= scaleFactor;
        scratch.top *= scaleFactor;
        scratch.bottom *= scaleFactor;
        drawRect(canvas, scratch);
    }

    public void draw(Canvas canvas, Marker marker) {
        drawRect(canvas, marker.getBounds());
    }

    private void drawRect(Canvas canvas, RectF bounds) {
        canvas.drawRect(bounds, paint);
        count++;
    }
}
