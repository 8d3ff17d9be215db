package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.Offer2
import io.reactivex.Maybe

/**
 * Nearby places for a venue; empty completion means none.
 */
interface PlaceQuery {
    fun loadNearby(venueId: Long): Maybe<List<Offer2>>
}
