/*
 * Combines a local and a remote VenueDao behind the same interface, emitting local data before
 * remote data on reads and writing to remote first, then local only if remote completes.
 */
package com.a1s.naviguide.profile.coupon

import com.a1s.naviguide.repository.dao.VenueDao
import com.a1s.naviguide.entity.Card
import com.a1s.naviguide.utils.repo.DataNotAvailableException
import io.reactivex.Completable
import io.reactivex.Observable

class CouponRepository(
    private val localSource: VenueDao,
    private val remoteSource: VenueDao,
    private val localFirst: Boolean
) : VenueDao {
    override fun loadCoupons(): Observable<List<Card>> {
        // Errors are not caught, so a failing local source ends the stream before remote runs; a
        // remote list equal to the local one is dropped.
        return Observable.concat(localSource.loadCoupons(), remoteSource.loadCoupons()).distinctUntilChanged()
    }

    override fun loadCoupon(id: Long): Observable<Card> {
        // Only this path swallows failures from either source; if neither emits, subscribers get
        // DataNotAvailableException.
        return if (localFirst) {
            Observable
                .concat<Card>(
                    localSource.loadCoupon(id).onErrorResumeNext(Observable.empty()),
                    remoteSource.loadCoupon(id).onErrorResumeNext(Observable.empty())
                )
                .distinctUntilChanged()
                .switchIfEmpty(Observable.error(DataNotAvailableException()))
        } else {
            remoteSource.loadCoupon(id)
        }
    }

    override fun insertCoupon(venue: Card): Completable {
        return remoteSource.insertCoupon(venue).andThen(localSource.insertCoupon(venue))
    }

    override fun deleteById(id: Long): Completable {
        return remoteSource.deleteById(id).andThen(localSource.deleteById(id))
    }
}
