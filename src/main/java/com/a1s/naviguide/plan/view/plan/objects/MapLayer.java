/*
 * Contract for an ordered set of Layer objects attached to a BaseImageView, with hit testing and a
 * renderer that draws them.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import java.util.ArrayList;

public interface MapLayer {

    void add(Layer layer);

    void remove(Layer layer);

    void clear();

    ArrayList<Layer> getObjects();

    void setHost(BaseImageView host);

    BaseImageView getHost();

    Layer hitTest(float x, float y);

    ObjectHost getRenderer();
}
