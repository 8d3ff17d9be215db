package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.IndoorMap
import io.reactivex.Single

/**
 * Holds IndoorMap entities, each looked up by its id.
 */
interface NavigationDao {

    fun getById(id: Long): Single<IndoorMap>

    fun insert(vararg entities: IndoorMap)

    fun insert(entity: IndoorMap)
}
