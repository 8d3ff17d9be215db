/*
 * Portal types kept as Subcategory: read all as a Single, insert several, delete all.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Subcategory
import io.reactivex.Single

interface PortalTypeDao {

    fun getAll(): Single<List<Subcategory>>

    fun insert(vararg subcategories: Subcategory)

    fun deleteAll()
}
