/*
 * Image view that draws an ordered stack of MapLayers over a zoomable image and turns short taps
 * into hit tests and selection changes. onDraw maps the view corners to source coordinates and
 * hands each layer's renderer the scaled offset and scale. The touch handler records the down
 * position and calls onTap on a small up movement. onTap hit-tests layers from topmost down,
 * reports the result to the click listener and, with autoSelect on, replaces the selection.
 * Selection changes go through selectObjects, which invalidates the view afterward.
 */
package com.a1s.naviguide.plan.view.plan.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class BaseImageView extends SubsamplingScaleImageView {

    /**
     * List order is draw order: later layers are drawn over earlier ones and are hit-tested first.
     */
    private final ArrayList<MapLayer> layers = new ArrayList<>();
    /**
     * Each object in this list has its selected flag set to true.
     */
    private final List<Layer> selectedObjects = new ArrayList<>();
    private boolean autoSelect = true;
    /**
     * Refilled on every draw.
     */
    private final PointF topLeft = new PointF();
    private final PointF bottomRight = new PointF();
    private final RectF viewBox = new RectF();
    private OnObjectClickedListener onObjectClickedListener;
    private OnObjectSelectedListener onObjectSelectedListener;

    public BaseImageView(Context context) {
        super(context);
        this.setOnTouchListener(new TouchHandler());
    }

    public BaseImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setOnTouchListener(new TouchHandler());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReady()) {
            return;
        }
        // Mapping the view's two corners to source coordinates gives the visible part of the
        // image, which getViewBox returns until the next draw.
        viewToSourceCoord(0, 0, topLeft);
        viewToSourceCoord(getWidth(), getHeight(), bottomRight);
        viewBox.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);

        final float scaleMetric = getScale();

        for (int i = 0, count = layers.size(); i < count; i++) {
            MapLayer l = layers.get(i);
                // The offset is the visible origin in screen pixels, negated. Example: topLeft.x =
                // 100 at scale 2 gives -200, so source x 100 lands at view x 0.
                l.getRenderer().draw(canvas, l, -topLeft.x * scaleMetric, -topLeft.y * scaleMetric, scaleMetric);
        }

    }

    public Layer hitTest(float x, float y) {
        if (!isReady()) {
            return null;
        }
        // Touch coordinates are converted to image source coordinates before being passed to the
        // layers.
        PointF point = viewToSourceCoord(x, y);
        Layer o = null;
        // Walks from the last layer to the first and stops at the first hit, so a topmost object
        // wins.
        for (ListIterator<MapLayer> it = layers.listIterator(layers.size()); it.hasPrevious(); ) {
            final MapLayer l = it.previous();
            o = l.hitTest(point.x, point.y);
            if (o != null) {
                break;
            }
        }
        return o;
    }

    public RectF getViewBox() {
        return viewBox;
    }

    class TouchHandler implements OnTouchListener {

        private final float slop;
        private float downX, downY;

        TouchHandler() {
            // Twelve density-independent pixels converted with system display metrics, for example
            // 24 px at density 2.
            slop = Math.round(12 * Resources.getSystem().getDisplayMetrics().density);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only down and up are handled; moves and other actions change nothing here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (isFocusableInTouchMode()) {
                        requestFocus();
                    }
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs movement under the slop on both axes; how long the finger stayed
                    // down is not checked.
                    if (isTap(event.getX() - downX, event.getY() - downY)) {
                        onTap(event.getX(), event.getY());
                    }
                    break;
            }
            // Returning false lets the event reach the image view's own touch handling, so panning
            // and zooming still work.
            return false;
        }

        private boolean isTap(float dx, float dy) {
            return Math.abs(dx) < slop && Math.abs(dy) < slop;
        }
    }

    void onTap(float x, float y) {
        if (!isReady()) {
            return;
        }
        // The click listener is told before the selection changes. A miss passes null, which
        // clears the selection when autoSelect is on.
        Layer o = hitTest(x, y);
        if (onObjectClickedListener != null) {
            if (o != null) {
                onObjectClickedListener.onObjectTapped(o);
            } else {
                onObjectClickedListener.onEmptyTap();
            }
        }
        if (autoSelect) {
            setSelectedObject(o);
        }
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public int getLayerCount() {
        return layers.size();
    }

    /**
     * Appending makes the new layer topmost for both drawing and hit testing.
     */
    public void addLayer(MapLayer layer) {
        addLayer(layers.size(), layer);
    }

    public void addLayer(int index, MapLayer layer) {
        // The host is set before insertion so the layer can invalidate this view from its first
        // change.
        layer.setHost(this);
        layers.add(index, layer);
    }

    public void clearLayers() {
        // The selection is cleared first, with notification, and then each layer's objects are
        // removed; the layers themselves stay registered.
        setSelectedObject(null);
        for (MapLayer l : layers) {
            l.clear();
        }
        invalidate();
    }
    public void setOnObjectClickedListener(OnObjectClickedListener onObjectClickedListener) {
        this.onObjectClickedListener = onObjectClickedListener;
    }
    public OnObjectClickedListener getOnObjectClickedListener() {
        return onObjectClickedListener;
    }

    public OnObjectSelectedListener getOnObjectSelectedListener() {
        return onObjectSelectedListener;
    }

    public void setOnObjectSelectedListener(OnObjectSelectedListener onObjectSelectedListener) {
        this.onObjectSelectedListener = onObjectSelectedListener;
    }

    public Layer getSelectedObject() {
        // Throws when several objects are selected, so callers using setSelectedObjects must read
        // getSelectedObjects instead.
        if (selectedObjects.size() == 1) {
            return selectedObjects.get(0);
        } else if (!selectedObjects.isEmpty()) {
            throw new IllegalStateException("more than one item is selected");
        } else {
            return null;
        }
    }

    public void setSelectedObject(Layer selectedObject) {
        selectObject(selectedObject, true);
    }

    public void selectObject(Layer selected, boolean notify) {
        // A null object clears the selection; otherwise it becomes a one-element list whose single
        // non-null element is never removed by removeNulls.
        if (selected == null) {
            selectObjects(null, notify);
        } else {
            selectObjects(Collections.singletonList(selected), notify);
        }
    }

    public void setSelectedObjects(List<Layer> objects) {
        selectObjects(objects, true);
    }

    public void selectObjects(List<Layer> objects, boolean notify) {
        // Nulls are removed from the caller's list in place. An unchanged selection returns early,
        // with no events and no redraw.
        objects = removeNulls(objects);
        if (sameObjects(objects, selectedObjects)) {
            return;
        }
        // Listener events are sent only when notify is true and a listener is set; otherwise the
        // flags change silently.
        if (notify && onObjectSelectedListener != null) {
            updateSelection(objects, onObjectSelectedListener);
        } else {
            setSelectedObjectsSkipEvents(objects);
        }
        invalidate();
    }

    private void updateSelection(List<Layer> newSelection,
                                 OnObjectSelectedListener listener) {
        // Every old object gets a deselect event before the new ones get select events. An object
        // in both selections therefore receives false then true.
        for (Layer o: selectedObjects) {
            o.setSelected(false);
            listener.onSelectionChanged(o, false);
        }
        selectedObjects.clear();
        // An empty or null new selection sends only onSelectionCleared.
        if (newSelection == null || newSelection.isEmpty()) {
            listener.onSelectionCleared();
        } else {
            selectedObjects.addAll(newSelection);
            for (Layer o: newSelection) {
                o.setSelected(true);
                listener.onSelectionChanged(o, true);
            }
        }
    }

    private void setSelectedObjectsSkipEvents(List<Layer> newSelection) {
        for (Layer o: selectedObjects) {
            o.setSelected(false);
        }
        selectedObjects.clear();
        if (newSelection != null && !newSelection.isEmpty()) {
            selectedObjects.addAll(newSelection);
            for (Layer o: newSelection) {
                o.setSelected(true);
            }
        }
    }

    public List<Layer> getSelectedObjects() {
        // Returns the live internal list, so changes to it bypass the flags and events kept by
        // selectObjects.
        return selectedObjects;
    }

    private List<Layer> removeNulls(List<Layer> objects) {
        if (objects == null) {
            return null;
        } else {
            // Removes through the iterator, so a list containing nulls must support removal.
            for (Iterator<Layer> it = objects.iterator(); it.hasNext(); ) {
                Layer object = it.next();
                if (object == null) {
                    it.remove();
                }
            }
        }
        return objects;
    }

    private boolean sameObjects(List<Layer> objects1, List<Layer> objects2) {
        // Null and empty count as the same. Comparison is element by element in order, so [a, b]
        // against [b, a] counts as a change.
        if (objects1 == objects2) {
            return true;
        } else if (objects1 == null) {
            return objects2.isEmpty();
        } else if (objects2 == null) {
            return objects1.isEmpty();
        } else if (objects1.size() == objects2.size()) {
            Iterator<Layer> it1 = objects1.iterator();
            Iterator<Layer> it2 = objects2.iterator();
            for (int i = 0; i < objects1.size(); i++) {
                if (!it1.next().equals(it2.next())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public interface OnObjectClickedListener {
        void onObjectTapped(Layer o);
        void onEmptyTap();
    }

    public interface OnObjectSelectedListener {
        void onSelectionChanged(Layer o, boolean selected);
        void onSelectionCleared();
    }
}
