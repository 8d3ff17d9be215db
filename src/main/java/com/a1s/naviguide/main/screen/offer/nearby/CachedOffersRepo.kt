/*
 * Extends CachingRepository for offer lists and cleans up what its findAll emits before
 * subscribers see it.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.common.allEqualBy
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.utils.repo.CachingRepository
import com.a1s.naviguide.utils.repo.DataNotAvailableException
import io.reactivex.Observable
import io.reactivex.functions.BiPredicate

/**
 * allowEmpty controls whether empty lists reach subscribers. When it is false and every emission
 * ends up empty, the stream completes with no items, and switchIfEmpty turns that into
 * DataNotAvailableException.
 */
class CachedOffersRepo(localSource:AllWriter<List<SpecialOffer>>?,
                       remoteSource:AllReader<List<SpecialOffer>>,
                       private val allowEmpty:Boolean):
        CachingRepository<List<SpecialOffer>>(localSource, remoteSource) {


    /**
     * Empty lists are dropped unless allowEmpty; the check runs after offers without mall or
     * network are removed.
     */
    override fun findAll(): Observable<List<SpecialOffer>> =

            super.findAll()
                    .map {
                        // Drops offers that have neither a mall nor a network, then sorts the rest
                        // newest dateStart first. For example, A(mall, start 1), B(none, 2) and
                        // C(network, 3) become [C, A]. Afterwards, a list that allEqualBy judges
                        // equal to the previous one by offer ids is suppressed.
                        it.filter { offer -> offer.mall != null || offer.network != null }
                                .sortedByDescending(SpecialOffer::dateStart)
                    }
                    .run { if(allowEmpty) this else filter { it.isNotEmpty() } }
                    .distinctUntilChanged(BiPredicate { i1: List<SpecialOffer>, i2: List<SpecialOffer> ->
                        allEqualBy(i1, i2) { o1: SpecialOffer, o2: SpecialOffer -> o1.id == o2.id }
                    })
                    .switchIfEmpty(Observable.error(DataNotAvailableException()))
}
