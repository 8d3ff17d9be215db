package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.MapOffer

interface MapOfferDao {

    /**
     * Returns a plain List rather than Single, filtered by mall and network.
     */
    fun findByMallAndNetwork(mallId: Long, networkId: Long): List<MapOffer>

    fun insert(vararg entities: MapOffer)

    fun deleteByMallAndNetwork(mallId: Long, networkId: Long)
}
