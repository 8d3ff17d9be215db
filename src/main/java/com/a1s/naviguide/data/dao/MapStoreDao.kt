package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Offer
import io.reactivex.w

/**
 * Holds Offer entities, read back by mall id.
 */
interface MapStoreDao {

    fun getByMall(mallId: Long): w<List<Offer>>

    fun insert(vararg entities: Offer)
}
