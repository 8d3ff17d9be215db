/*
 * Fetches a mall's stores with floor, offer flag and network name, logo and category types, then
 * keeps one store per named network. The request and mapping run on the IO scheduler, and results
 * arrive on the Android main thread.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Store
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RemoteStoreSource
(
    private val api: Api,
    private val mallId: Long?
) : AllReader<List<Store>> {

    override fun findAll(): Observable<List<Store>> {
        return api.getStoreList("floor,has_offer,network.name,network.logo,network.category_types.base", mallId)
            .map { response -> dedupeStores(response.responseData!!.list) }
            .subscribeOn(Schedulers.io())
            .observeOn        (AndroidSchedulers.mainThread())
    }

    // Keeps the first store of every network that has a non-empty name
    private fun dedupeStores
                    (list: List<Store>?): List<Store> {
        if (list == null) {
            return listOf()
        }
        val dedup = mutableListOf<Store>()
        val ids = mutableSetOf<Long>()
        for (store in list) {
            val network = store.network ?: continue
            val name = network.name
            if (name.isNullOrEmpty()) {
                continue
            }
            // Example: stores A and B of network 7, then C of network 9, give [A, C].
            if (!ids.contains(network.id)) {
                ids.add(network.id)
                dedup.add(store)
            }
        }
        return dedup
    }
}
