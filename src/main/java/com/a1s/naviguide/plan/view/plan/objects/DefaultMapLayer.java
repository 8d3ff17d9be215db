/*
 * Default MapLayer that keeps its objects in insertion order and claims each one by setting itself
 * as the object's layer. Adding, removing or clearing redraws the host once one is attached. Hit
 * testing walks from the newest object back and returns the first enabled, hit-testable object
 * whose test passes. The renderer is either passed in or created on first use by createRenderer.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import java.util.ArrayList;
import java.util.ListIterator;

public class DefaultMapLayer implements MapLayer {

    private final ArrayList<Layer> objects = new ArrayList<>();
    private BaseImageView host;
    private ObjectHost renderer;

    public DefaultMapLayer() {
        // No renderer here means the first getRenderer call goes to createRenderer.
        this(null);
    }

    public DefaultMapLayer(ObjectHost renderer) {
        this.renderer = renderer;
    }

    @Override
    public void add(Layer o) {
        // An object that already has any layer, including this one, is rejected, so an object is
        // never listed twice.
        if (o.getLayer() != null) {
            throw new IllegalArgumentException("this MapObject already belongs to another MapView");
        }
        objects.add(o);
        o.setLayer(this);
        if (host != null)
            host.invalidate();
    }

    @Override
    public void remove(Layer o) {
        // Removing an object that is not in the list throws instead of being ignored.
        if (objects.remove(o)) {
            o.setLayer(null);
        } else {
            throw new IllegalArgumentException("MapObject was not found");
        }
        if (host != null)
            host.invalidate();
    }

    @Override
    public void clear() {
        // Each object is detached before the list is emptied, so it can be added to a layer again.
        for (Layer o : objects) {
            o.setLayer(null);
        }
        objects.clear();
        if (host != null)
            host.invalidate();
    }

    @Override
    public ArrayList<Layer> getObjects() {
        // Returns the live list; changes made through it skip the layer bookkeeping done by add
        // and remove.
        return objects;
    }

    @Override
    public final void setHost(BaseImageView host) {
        this.host = host;
    }

    @Override
    public final BaseImageView getHost() {
        return host;
    }

    @Override
    public Layer hitTest(float x, float y) {
        // the last object is topmost so hit-test in reverse order
        for (ListIterator<Layer> it = objects.listIterator(objects.size()); it.hasPrevious(); ) {
            Layer o = it.previous();
            // Disabled objects and objects not marked hit-testable are skipped even if the point
            // lies inside them.
            if (o.isEnabled() && o.isHitTestable() && o.hitTest(x, y)) {
                return o;
            }
        }
        return null;
    }

    @Override
    public ObjectHost getRenderer() {
        // Created at most once and then reused.
        if (renderer == null) {
            renderer = createRenderer();
        }
        return renderer;
    }

    protected ObjectHost createRenderer() {
        // The default throws, so a subclass must override this unless a renderer was given to the
        // constructor.
        throw new UnsupportedOperationException("You must override createRenderer(),"
                + " or pass MapRenderer instance via constructor");
    }

}
