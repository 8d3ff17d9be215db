/*
 * Keeps the whole offer list in OfferDao, replacing it on each save.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.dao.OfferDao
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class OfferDaoRepo(private val dao:OfferDao): AllWriter<List<SpecialOffer>> {

    override fun findAll(): Observable<List<SpecialOffer>> = dao.all().toObservable()


    /**
     * On subscription, deletes every stored offer, inserts the new list, and then blocks to read
     * the table back. The result is the stored rows rather than the input list. An empty input
     * leaves the table empty.
     */
    override fun save(item: List<SpecialOffer>): Single<List<SpecialOffer>> = Single.fromCallable {

        dao.deleteAll()
        dao.insert(*item.toTypedArray())

        dao.all().blockingGet()
    }
}
