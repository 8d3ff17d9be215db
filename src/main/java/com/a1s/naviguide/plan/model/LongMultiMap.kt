/*
 * Maps long keys to lists of values, creating a list on the first add for a key.
 */
package com.a1s.naviguide.plan.model

import androidx.collection.LongSparseArray

/**
 * Simple map with List of values instead single value
 */
class LongMultiMap<T> {

    private val map = LongSparseArray<MutableList<T>>()

    fun get(key: Long): List<T>? {
        return map.get(key)
    }

    /**
     * Adding the same value twice keeps both copies, and get returns null for a key never added.
     */
    fun add(key: Long, value: T) {
        map.get(key).let {
            if (it == null) map.put(key, mutableListOf(value))
            else it.add(value)
        }
    }

    fun clear() {
        map.clear()
    }
}
