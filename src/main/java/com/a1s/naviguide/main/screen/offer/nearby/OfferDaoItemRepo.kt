/*
 * Reads and stores a single offer, chosen by id, through OfferDao.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.dao.OfferDao
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class OfferDaoItemRepo(private val offerDao:OfferDao, private val offerId: Long):AllWriter<SpecialOffer> {
    override fun findAll(): Observable<SpecialOffer> = offerDao.get(offerId).toObservable()

    /**
     * The insert runs only when the Single is subscribed. It emits the same item it was given and
     * does not read it back.
     */
    override fun save(item: SpecialOffer): Single<SpecialOffer> = Single.fromCallable {

        offerDao.insert(item)
        item
    }
}
