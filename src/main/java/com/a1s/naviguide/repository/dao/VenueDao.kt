package com.a1s.naviguide.repository.dao

import com.a1s.naviguide.entity.Card
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Coupon persistence. Inserts and deletes report only completion or error.
 */
interface VenueDao {
    fun loadCoupons(): Observable<List<Card>>

    fun loadCoupon(couponId: Long): Observable<Card>

    fun insertCoupon(coupon: Card): Completable

    fun deleteById(couponId: Long): Completable
}
