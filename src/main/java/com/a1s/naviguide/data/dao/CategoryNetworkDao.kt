package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.LongPair
import com.a1s.naviguide.entity.StoreNetwork
import io.reactivex.Single

/**
 * networksForCategory and deleteByCategory are both keyed by category id.
 */
interface CategoryNetworkDao {

    fun networksForCategory(categoryId: Long): Single<List<StoreNetwork>>

    fun insert(vararg entities: LongPair)

    fun deleteByCategory(categoryId: Long)
}
