package com.a1s.naviguide.repository.dao

import androidx.lifecycle.LiveData
import com.a1s.naviguide.entity.Card
import io.reactivex.Completable

/**
 * Observable venue list; inserts are written separately as Completable.
 */
interface VenueLiveDao {
    fun observeVenues(): LiveData<List<Card>>

    fun insertVenues(locations: List<Card>): Completable
}
