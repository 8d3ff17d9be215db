/*
 * Wraps an ObjectPool so a caller can take several objects during a frame and return them all with
 * one release. items lists them in the order they were acquired.
 */
package com.a1s.naviguide.plan.view.plan.draw

/**
 * Records every object handed out until release.
 */
class PooledList<T>(private val pool: ObjectPool<T>) {
    val items = ArrayList<T>()

    fun acquire(): T {
        val obj = pool.obtain()
        items.add(obj)
        return obj
    }

    /**
     * Resets the wrapped pool and clears the record together.
     */
    fun release() {
        pool.reset()
        items.clear()
    }
}
