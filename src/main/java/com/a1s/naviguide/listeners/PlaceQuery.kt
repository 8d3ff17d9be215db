package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.Offer2
import io.reactivex.Observable

/**
 * Nearby places for a venue; empty completion means none.
 */
interface PlaceQuery {
    fun loadNearby(venueId: Long): Observable<List<Offer2>>
}
