package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.Offer2
import io.reactivex.Maybe

/**
 * All places for a venue; the Maybe may complete empty.
 */
interface PlaceRepository {
    fun loadPlaces(venueId: Long): Maybe<List<Offer2>>
}
