package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.IndoorMap
import io.reactivex.w

/**
 * Holds IndoorMap entities, each looked up by its id.
 */
interface NavigationDao {

    fun getById(id: Long): w<IndoorMap>

    fun insert(vararg entities: IndoorMap)

    fun insert(entity: IndoorMap)
}
