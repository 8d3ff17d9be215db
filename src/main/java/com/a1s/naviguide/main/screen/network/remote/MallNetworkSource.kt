/*
 * Exposes one mall's categories from the route repository through the writer interface.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.repository.route.RouteRepository
import io.reactivex.Observable
import io.reactivex.Single

class MallNetworkSource(private val inMallRepo: RouteRepository, private val mallId: Long) :
    AllWriter<List<Network>> {

    /**
     * mallId is fixed at construction, so each instance serves exactly one mall.
     */
    override fun findAll(): Observable<List<Network>> = inMallRepo.loadCategories(mallId)

    // Nothing is stored locally; the item is handed back unchanged.
    override fun save(item: List<Network>): Single<List<Network>> = Single.fromCallable {
        item
    }

}
