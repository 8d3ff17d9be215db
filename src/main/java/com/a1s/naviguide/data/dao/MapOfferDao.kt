package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.MapOffer

interface MapOfferDao {

    /**
     * Returns a plain List rather than w, filtered by mall and date.
     */
    fun getOffers(mallId: Long, date: Long): List<MapOffer>

    fun insert(vararg entities: MapOffer)

    fun delete(mallId: Long, offerId: Long)
}
