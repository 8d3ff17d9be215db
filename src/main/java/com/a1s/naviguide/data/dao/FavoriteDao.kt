package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Network2
import io.reactivex.Single

/**
 * Holds Network2 entries, the type the store-network endpoints return.
 */
interface FavoriteDao {

    fun get(id: Long): Single<Network2>

    fun insertAll(vararg entities: Network2)

    fun update(vararg entities: Network2)

    fun insert(entity: Network2)
}
