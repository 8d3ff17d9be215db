package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.StoreNetwork
import io.reactivex.Single

/**
 * Holds StoreNetwork entries, the type the store-network endpoints return.
 */
interface FavoriteDao {

    fun get(id: Long): Single<StoreNetwork>

    fun insertAll(vararg entities: StoreNetwork)

    fun update(vararg entities: StoreNetwork)

    fun insert(entity: StoreNetwork)
}
