package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.dao.OfferDao
import com.a1s.naviguide.entity.Offer2
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class OfferDaoRepo(private val dao:OfferDao): AllWriter<List<Offer2>> {

    override fun findAll(): Observable<List<Offer2>> = dao.all().toObservable()


    /**
     * Replaces all stored offers with item, then reads the table back so the result is what was
     * actually stored.
     */
    override fun save(item: List<Offer2>): Single<List<Offer2>> = Single.fromCallable {

        dao.deleteAll()
        dao.insert(*item.toTypedArray())

        dao.all().blockingGet()
    }
}
