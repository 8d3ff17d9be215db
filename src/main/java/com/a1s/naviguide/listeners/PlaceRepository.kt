package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.Offer2
import io.reactivex.Observable

/**
 * All places for a venue; the Observable may complete empty.
 */
interface PlaceRepository {
    fun loadPlaces(venueId: Long): Observable<List<Offer2>>
}
