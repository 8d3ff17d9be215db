package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.entity.Offer2
import com.a1s.naviguide.main.common.allEqualBy
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.utils.repo.CachingRepository
import com.a1s.naviguide.utils.repo.DataNotAvailableException
import io.reactivex.Observable
import io.reactivex.functions.BiPredicate

class CachedOffersRepo(localSource:AllWriter<List<Offer2>>?,
                       remoteSource:AllReader<List<Offer2>>,
                       private val allowEmpty:Boolean):
        CachingRepository<List<Offer2>>(localSource, remoteSource) {


    /**
     * Empty lists are dropped unless allowEmpty; the check runs after offers without mall or
     * network are removed.
     */
    override fun findAll(): Observable<List<Offer2>> =

            super.findAll()
                    .map {
                        it.filter { offer -> offer.mall != null || offer.network != null }
                                .sortedByDescending(Offer2::dateStart)
                    }
                    .run { if(allowEmpty) this else filter { it.isNotEmpty() } }
                    .distinctUntilChanged(BiPredicate { i1: List<Offer2>, i2: List<Offer2> ->
                        allEqualBy(i1, i2) { o1: Offer2, o2: Offer2 -> o1.id == o2.id }
                    })
                    .switchIfEmpty(Observable.error(DataNotAvailableException()))
}
