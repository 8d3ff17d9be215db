/*
 * Store categories, typed as Network, read from the store_category key.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Network

class StoreCategoryList : ListMap<Network>("store_category")
