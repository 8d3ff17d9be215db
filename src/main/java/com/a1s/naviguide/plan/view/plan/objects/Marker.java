/*
 * Describes a map point drawn as an icon, with an icon size in pixels, an anchor and a scale that
 * together give its map-space bounds. Each setter that moves or resizes the marker calls
 * invalidateBounds only when the value really changes, leaving the inherited Layer to ask
 * computeBounds for new bounds. fillBounds gives the unscaled rectangle for callers that work in
 * pixel size.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A point object drawn as an icon placed around its center location.
 */
public class Marker extends Layer {
    /**
     * 32 dp converted to pixels with the system display density, for example 64 on a density of 2.
     */
    private float width  = Math.round(32 * Resources.getSystem().getDisplayMetrics().density);
    private float height = Math.round(32 * Resources.getSystem().getDisplayMetrics().density);
    private float scale  = 1;

    private float centerX;
    private float centerY;
    /**
     * An anchor of 0.5 on both axes puts the center point in the middle of the icon; 0 would put
     * it at the left or top edge.
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private String title;
    private Drawable icon;
    private Drawable selectedIcon;

    /**
     * Sets the location in map coordinates of this point.
     * @param x the x-coordinate
     * @param y the y-coordinate
     */
    public void setCenter(float x, float y) {
        if (centerX != x || centerY != y) {
            centerX = x;
            centerY = y;
            invalidateBounds();
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        if (this.width != width) {
            this.width = width;
            invalidateBounds();
        }
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        if (this.height != height) {
            this.height = height;
            invalidateBounds();
        }
    }

    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            invalidateBounds();
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title does not touch the bounds, so it does not call invalidateBounds.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    // The size is divided by the scale so the icon keeps its on-screen size.
    @Override
    protected void computeBounds(RectF tempBounds) {
        // For width 64, scale 2, centerX 100 and anchorX 0.5, the width becomes 32 map units and
        // the left edge 100 - 16 = 84, so the right edge is 116.
        float width = this.width / scale;
        float height = this.height / scale;
        float locX = centerX - (width * anchorX);
        float locY = centerY - (height * anchorY);
        tempBounds.set(locX, locY, locX + width, locY + height);
    }

    // Bounds using the unscaled size.
    public void fillBounds(RectF result) {
        // Unlike computeBounds this ignores scale, so with width 64 and centerX 100 the rectangle
        // runs from 68 to 132.
        float locX = centerX - (width * anchorX);
        float locY = centerY - (height * anchorY);
        result.set(locX, locY, locX + width, locY + height);
    }
}
