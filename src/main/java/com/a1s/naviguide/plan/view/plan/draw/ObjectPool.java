/*
 * Hands out objects in a fixed order from a list that grows on demand, calling create() only once
 * every stored object has already been handed out since the last reset(), so a caller resets once
 * per pass and obtains as many objects as that pass needs.
 */
package com.a1s.naviguide.plan.view.plan.draw;

import java.util.ArrayList;

/**
 * Object pool for creating and reusing objects.
 */
public abstract class ObjectPool<T> {
    private final ArrayList<T> items;
    private int nextIndex;

    public ObjectPool() {
        this(16);
    }

    public ObjectPool(int initialCapacity) {
        this.items = new ArrayList<>(initialCapacity);
        this.nextIndex = 0;
    }

    public final T obtain() {
        if (nextIndex == items.size()) {
            T next = create();
            items.add(next);
            nextIndex ++;
            return next;
        } else {
            T item = items.get(nextIndex);
            nextIndex ++;
            return item;
        }
    }

    protected abstract T create();

    /**
     * Objects obtained earlier stay in the list and are handed out again in the same order;
     * nothing is cleared or released.
     */
    public final void reset() {
        nextIndex = 0;
    }
}
