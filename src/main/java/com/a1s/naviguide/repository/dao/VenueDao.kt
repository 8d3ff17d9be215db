package com.a1s.naviguide.repository.dao

import com.a1s.naviguide.entity.Card
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Venue persistence. Inserts and deletes report only completion or error.
 */
interface VenueDao {
    fun loadVenues(): Maybe<List<Card>>

    fun loadVenue(venueId: Long): Maybe<Card>

    fun insertVenue(location: Card): Completable

    fun deleteById(venueId: Long): Completable
}
