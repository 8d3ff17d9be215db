package com.a1s.naviguide.repository.dao

import androidx.lifecycle.LiveData
import com.a1s.naviguide.entity.Card
import io.reactivex.Completable

/**
 * Observable coupon list; inserts are written separately as Completable.
 */
interface VenueLiveDao {
    fun observeCoupons(): LiveData<List<Card>>

    fun insertCoupons(coupons: List<Card>): Completable
}
