/*
 * Draws a layer whose objects are all Markers onto a Canvas. draw stores the current offset and
 * scale, resizes each enabled marker for that scale, keeps those whose bounds meet the view box,
 * and sorts them into normal and selected lists. The normal list is drawn first and the selected
 * one after it, so selected icons end up on top. mapRect turns each marker's map bounds into
 * canvas bounds with the stored scale and offset.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class MarkerRenderer implements ObjectHost {
    private BaseImageView images;
    private RectF bounds;
    private final ArrayList<Marker> normalMarkers = new ArrayList<>();
    private final ArrayList<Marker> selectedMarkers = new ArrayList<>();
    /**
     * Set at the start of every draw and read by mapRect, so mapRect gives the current frame's
     * result only after draw has stored them.
     */
    protected float scale;
    protected float dx;
    protected float dy;
    private LayerAnimator animator;

    public MarkerRenderer(BaseImageView imageRegion) {
        this.bounds = new RectF();
        this.images = imageRegion;
    }

    /**
     * Calculates the position and dimensions of <em>src</em> as
     * a scaled and translated rectangle. The result is stored in <em>dest</em>
     * @param dest the destination rectangle
     * @param src the source rectangle
     */
    public void mapRect(RectF dest, RectF src) {
        // With scale 2, dx 10 and a source left of 5, the destination left is 5 * 2 + 10 = 20.
        dest.set(
            src.left * scale + dx,
            src.top * scale + dy,
            src.right * scale + dx,
            src.bottom * scale + dy
        );
    }

    @Override
    public void draw(Canvas canvas, MapLayer layer, float offsetX, float offsetY, float drawScale) {
        dx = offsetX;
        dy = offsetY;
        scale = drawScale;
        if (hasAnimator()) {
            animator.update(layer);
        }
        RectF viewport = images.getViewBox();
        ArrayList<Layer> shapes = layer.getObjects();
        for (int i = 0, n = shapes.size(); i < n; ++i) {
            // The cast throws ClassCastException if the layer holds any object that is not a
            // Marker.
            Marker shape = (Marker) shapes.get(i);
            if (shape.isEnabled()) {
                // setScale must run before getBounds so the bounds used for culling and drawing
                // match this frame's scale.
                shape.setScale(scale);
                if (RectF.intersects(viewport, shape.getBounds())) {
                    if (shape.isSelected()) {
                        selectedMarkers.add(shape);
                    } else {
                        normalMarkers.add(shape);
                    }
                }
            }
        }
        // Selected markers are drawn after normal ones so they cover any normal icon they overlap.
        drawMarkers(canvas, normalMarkers);
        drawMarkers(canvas, selectedMarkers);
        // The two lists are kept between frames and cleared here, so each frame starts with them
        // empty.
        normalMarkers.clear();
        selectedMarkers.clear();
    }

    private void drawMarkers(Canvas canvas, ArrayList<Marker> markers) {
        for (int i = 0, n = markers.size(); i < n; ++i) {
            drawMarker(canvas, markers.get(i));
        }
        // Animator overlays are drawn after every icon in the group, so no icon in the same group
        // covers them.
        if (hasAnimator()) {
            for (int i = 0, n = markers.size(); i < n; ++i) {
                Marker shape = markers.get(i);
                animator.draw(canvas, shape);
            }
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        Drawable selected = marker.getSelectedIcon();
        Drawable normal = marker.getIcon();
        // A selected marker with no selected icon falls back to the normal icon; a marker with no
        // icon at all is skipped.
        Drawable toDraw = marker.isSelected() && selected != null ? selected : normal;
        if (toDraw == null) return;
        mapRect(bounds, marker.getBounds());

        toDraw.setBounds(
                Math.round(bounds.left),
                Math.round(bounds.top),
                Math.round(bounds.right),
                Math.round(bounds.bottom)
        );
        toDraw.draw(canvas);
    }

    public boolean hasAnimator() {
        return animator != null;
    }
}
