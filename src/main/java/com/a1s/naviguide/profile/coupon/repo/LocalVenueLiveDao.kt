/*
 * Backs the coupon list with the local CouponDao. Writes replace the whole stored set, and reads
 * return the DAO's LiveData.
 */
package com.a1s.naviguide.profile.coupon.repo

import androidx.lifecycle.LiveData
import com.a1s.naviguide.data.dao.CouponDao
import com.a1s.naviguide.repository.dao.VenueLiveDao
import com.a1s.naviguide.entity.Card
import io.reactivex.Completable

class LocalVenueLiveDao(private val dao: CouponDao) : VenueLiveDao {
    override fun insertCoupons(coupons: List<Card>): Completable {
        // Replaces all stored coupons with the given list
        return Completable.create {
            // Deleting first drops coupons that are missing from the new list. An empty list
            // leaves the table empty. No scheduler is set here, so the caller chooses one.
            dao.deleteAll()
            dao.insert(*coupons.toTypedArray())
            it.onComplete()
        }
    }

    override fun observeCoupons(): LiveData<List<Card>> {
        return dao.observeCoupons()
    }
}
