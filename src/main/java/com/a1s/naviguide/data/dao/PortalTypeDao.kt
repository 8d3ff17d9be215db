package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Subcategory
import io.reactivex.w

/**
 * Holds Subcategory entries, the same type as PortalTypeList items.
 */
interface PortalTypeDao {

    fun getAll(): w<List<Subcategory>>

    fun insert(vararg subcategories: Subcategory)

    fun clear()
}
