package com.a1s.naviguide.data

/**
 * Parsed as a plain map of key to list; each subclass fixes the key holding its list.
 */
abstract class ListMap<T>(private val key: String?) : HashMap<String, List<T>>() {
    private var cachedItems: List<T>? = null

    val list: List<T> get() = getItems()

    /**
     * Returns the list stored under [key], or the only list present when there is no key;
     * an empty list if neither is found.
     */
    fun getItems(): List<T> {
        // The first result is kept, so later changes to the map are not seen.
        if (cachedItems == null) {
            if (key != null) {
                cachedItems = get(key)
            } else if (keys.size == 1) {
                cachedItems = get(keys.first())
            }

            if (cachedItems == null) {
                cachedItems = ArrayList()
            }
        }

        return cachedItems!!
    }
}
