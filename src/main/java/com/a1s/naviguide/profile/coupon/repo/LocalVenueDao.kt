/*
 * Adapts the blocking CouponDao calls to Rx types. Each write runs its DAO call inside
 * Completable.create and then completes. Each read turns the DAO result into an Observable. Every
 * stream subscribes on io and delivers on the main thread, so callers can set LiveData values
 * directly.
 */
package com.a1s.naviguide.profile.coupon.repo

import com.a1s.naviguide.data.dao.CouponDao
import com.a1s.naviguide.repository.dao.VenueDao
import com.a1s.naviguide.entity.Card
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LocalVenueDao(private val dao: CouponDao) : VenueDao {
    override fun insertCoupon(coupon: Card): Completable {
        // If dao.insert throws, Completable.create sends the exception downstream as an error
        // instead of completing.
        return Completable.create {
            dao.insert(coupon)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteById(id: Long): Completable {
        return Completable.create {
            dao.deleteById(id)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadCoupon(id: Long): Observable<Card> {
        return dao.getById(id).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadCoupons(): Observable<List<Card>> {
        // A read gives its result as an Observable so it has the same type as the remote source.
        return dao.getAll().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
