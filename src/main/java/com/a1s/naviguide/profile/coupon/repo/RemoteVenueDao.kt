/*
 * Implements VenueDao against the remote Api. Add and delete send only the coupon id. Loads send
 * the fields string and turn responseData into Cards. Results are observed on the main thread, and
 * no subscribeOn is set here.
 */
package com.a1s.naviguide.profile.coupon.repo

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.repository.dao.VenueDao
import com.a1s.naviguide.entity.Card
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class RemoteVenueDao(private val api: Api) : VenueDao {
    /**
     * This selector string goes with both load calls.
     */
    private val fields = "all,network.id,network.name,network.logo"

    override fun insertCoupon(coupon: Card): Completable {
        return api.addCoupon(coupon.id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteById(id: Long): Completable {
        return api.removeCoupon(id)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadCoupon(id: Long): Observable<Card> {
        return api.getCoupon(id, fields)
            .map {
                // A null responseData fails the stream with NullPointerException. An empty card
                // list makes [0] fail it with IndexOutOfBoundsException.
                it.responseData!!.toCards()[0]
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadCoupons(): Observable<List<Card>> {
        return api.getMyCoupons(fields)
            .map {
                // responseData must be non-null, or the !! fails the list load.
                it.responseData!!.toCards()
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
