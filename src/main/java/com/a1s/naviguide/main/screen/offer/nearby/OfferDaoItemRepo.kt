package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.dao.OfferDao
import com.a1s.naviguide.entity.Offer2
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class OfferDaoItemRepo(private val offerDao:OfferDao, private val offerId: Long):AllWriter<Offer2> {
    override fun findAll(): Observable<Offer2> = offerDao.get(offerId).toObservable()

    /**
     * Returns the item as passed rather than rereading it from the dao.
     */
    override fun save(item: Offer2): Single<Offer2> = Single.fromCallable {

        offerDao.insert(item)
        item
    }
}
