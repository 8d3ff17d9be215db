/*
 * IndoorMap storage: one read by id as a Single, plus single or batch insert.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.IndoorMap
import io.reactivex.Single

interface NavigationDao {

    fun get(id: Long): Single<IndoorMap>

    fun insertAll(vararg entities: IndoorMap)

    fun insert(entity: IndoorMap)
}
