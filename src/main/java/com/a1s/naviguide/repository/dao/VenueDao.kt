package com.a1s.naviguide.repository.dao

import com.a1s.naviguide.entity.Card
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Venue persistence. Inserts and deletes report only completion or error.
 */
interface VenueDao {
    fun loadVenues(): Observable<List<Card>>

    fun loadVenue(venueId: Long): Observable<Card>

    fun insertVenue(location: Card): Completable

    fun deleteById(venueId: Long): Completable
}
