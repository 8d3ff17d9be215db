/*
 * Keeps one mall's store list and the category list built from it in process-wide state, read and
 * written only through the single editor, whose properties pass straight to the private fields.
 * update sets id, stores and categories together, and clear empties both lists.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Store

/**
 * In-memory cache of the stores and categories of the currently loaded mall.
 */
object MallCache {
    /**
     * Starts at 0, and clear sets it to -1; MallStoreSource compares it with the requested mall id
     * before using the lists.
     */
    private var mallId: Long = 0
    private var stores: List<Store>? = null
    private var categories: List<Network>? = null
    val editor: Editor = Editor()

    class Editor {
        var mallId: Long
            get() = MallCache.mallId
            set(mallId) {
                MallCache.mallId = mallId
            }

        var stores: List<Store>?
            get() = MallCache.stores
            set(stores) {
                MallCache.stores = stores
            }

        var categories: List<Network>?
            get() = MallCache.categories
            set(categories) {
                MallCache.categories = categories
            }

        fun update(mallId: Long, stores: List<Store>) {
            this.mallId = mallId
            this.stores = stores
            // Categories are rebuilt only here, so assigning stores directly leaves them out of
            // step.
            categories = buildCategories(stores)
        }

        fun clear() {
            stores = null
            categories = null
            mallId = -1
        }

        // Distinct category types of all stores (first occurrence wins), sorted by their order
        private fun buildCategories(stores: List<Store>?): List<Network> {
            // Example: types {id 2, order 5}, {id 2, order 5} and {id 1, order 9} give Networks id
            // 2 then id 1; null stores give an empty list.
            return stores
                ?.mapNotNull { store -> store.network?.categoryTypes }
                ?.flatten()
                ?.distinctBy { type -> type.id }
                ?.sortedBy { type -> type.order }
                ?.map { type -> Network(id = type.id, name = type.name, order = type.order) } ?: listOf()
        }
    }
}
