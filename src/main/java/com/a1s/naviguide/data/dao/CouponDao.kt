package com.a1s.naviguide.data.dao

import androidx.lifecycle.LiveData
import com.a1s.naviguide.entity.Card
import io.reactivex.Single

/**
 * observeAll exposes LiveData, while the other reads return w.
 */
interface CouponDao {

    fun getById(id: Long): Single<Card>

    fun getAll(): Single<List<Card>>

    fun insert(vararg coupons: Card)

    fun observeAll(): LiveData<List<Card>>

    fun delete(couponId: Long)

    fun clear()
}
