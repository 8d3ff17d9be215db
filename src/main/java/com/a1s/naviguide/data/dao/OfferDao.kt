package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.SpecialOffer
import io.reactivex.Single

/**
 * Holds SpecialOffer items, the type the special-offers endpoints return.
 */
interface OfferDao {

    fun all(): Single<List<SpecialOffer>>

    fun get(id: Long): Single<SpecialOffer>

    fun insert(vararg entities: SpecialOffer)

    fun insert(entity: SpecialOffer)

    fun deleteAll()
}
