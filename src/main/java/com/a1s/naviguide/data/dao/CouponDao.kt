package com.a1s.naviguide.data.dao

import androidx.lifecycle.LiveData
import com.a1s.naviguide.entity.Card
import io.reactivex.Single

/**
 * observeCoupons exposes LiveData, while the other reads return Single.
 */
interface CouponDao {

    fun getById(id: Long): Single<Card>

    fun getAll(): Single<List<Card>>

    fun insert(vararg coupons: Card)

    fun observeCoupons(): LiveData<List<Card>>

    fun deleteById(couponId: Long)

    fun deleteAll()
}
