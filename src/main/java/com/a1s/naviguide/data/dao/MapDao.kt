/*
 * Stores Category entries: read all as a Single, insert several, delete all.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Category
import io.reactivex.Single

interface MapDao {

    fun getAll(): Single<List<Category>>

    fun insert(vararg entities: Category)

    fun deleteAll()
}
