/*
 * Serves categories through the caching repository, sorted by order, and fails with
 * DataNotAvailableException when no non-empty list arrives.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.utils.repo.CachingRepository
import com.a1s.naviguide.utils.repo.DataNotAvailableException
import io.reactivex.Observable

class SortedNonEmptySource(
    local: AllWriter<List<Network>>,
    remote: AllReader<List<Network>>
) : CachingRepository<List<Network>>(local, remote) {

    /**
     * compareValues places any null order first; empty lists are dropped, and the error fires only
     * if the stream completes without a non-empty one.
     */
    override fun findAll(): Observable<List<Network>> = super.findAll().map { networks ->
        networks.sortedWith(Comparator { n1, n2 -> compareValues(n1.order, n2.order) })
    }
        .filter { it.isNotEmpty() }
        .switchIfEmpty(Observable.error(DataNotAvailableException()))

}
