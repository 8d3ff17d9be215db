/*
 * Base for objects placed on a map layer. It holds the hit-testable, enabled and selected flags,
 * the owning MapLayer, a tag, and lazily computed bounds. getBounds recomputes through the
 * computeBounds hook only when marked dirty, and joining or leaving a layer marks it dirty.
 * setBounds writes the bounds directly. Both paths call onBoundsChanged. invalidate asks the
 * owning layer's host view to redraw.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.graphics.RectF;

public class Layer {

    private final RectF bounds = new RectF();
    private boolean boundsDirty = true;
    private MapLayer layer;
    /**
     * Off by default, so a new object is ignored by DefaultMapLayer hit testing until enabled.
     */
    private boolean hitTestable = false;
    private boolean enabled = true;
    private boolean selected = false;
    private Object tag = null;

    public final boolean isHitTestable() {
        return hitTestable;
    }

    public final void setHitTestable(boolean hitTestable) {
        this.hitTestable = hitTestable;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final MapLayer getLayer() {
        return layer;
    }

    public final void setLayer(MapLayer layer) {
        this.layer = layer;
        invalidateBounds();
    }

    public final RectF getBounds() {
        // Recomputes only when dirty, then clears the flag, so computeBounds runs at most once per
        // invalidation.
        if (boundsDirty) {
            computeBounds(bounds);
            onBoundsChanged(bounds);
            boundsDirty = false;
        }
        return bounds;
    }

    public final void setBounds(float left, float top, float right, float bottom) {
        // The dirty flag is left as it is, so a recompute still pending from invalidateBounds
        // overwrites these values on the next getBounds.
        bounds.set(left, top, right, bottom);
        onBoundsChanged(bounds);
    }

    public final void invalidateBounds() {
        boundsDirty = true;
    }

    public boolean hitTest(float x, float y) {
        // RectF.contains includes the left and top edges but excludes the right and bottom ones.
        return getBounds().contains(x, y);
    }

    public void invalidate() {
        MapLayer l = layer;
        // Does nothing until the object is on a layer that has a host.
        if (l != null && l.getHost() != null) {
            l.getHost().invalidate();
        }
    }

    /**
     * Default leaves the bounds unchanged, which are all zero until setBounds is called.
     */
    protected void computeBounds(RectF bounds) {
    }

    protected void onBoundsChanged(RectF bounds) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
