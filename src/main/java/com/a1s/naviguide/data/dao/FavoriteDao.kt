package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Network2
import io.reactivex.Single

/**
 * Holds Network2 entries, the type the store-network endpoints return.
 */
interface FavoriteDao {

    fun getById(id: Long): Single<Network2>

    fun insert(vararg entities: Network2)

    fun insert(entity: Network2)
}
