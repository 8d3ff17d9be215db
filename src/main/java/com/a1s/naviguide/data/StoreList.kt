/*
 * Stores from the store key; stores and list return the same cached list.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Store

class StoreList : ListMap<Store>("store") {
    val stores: List<Store> get() = getItems()
}
