package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Offer2
import io.reactivex.Single

/**
 * Holds Offer2 items, the type the special-offers endpoints return.
 */
interface OfferDao {

    fun all(): Single<List<Offer2>>

    fun get(id: Long): Single<Offer2>

    fun insert(vararg entities: Offer2)

    fun insert(entity: Offer2)

    fun deleteAll()
}
