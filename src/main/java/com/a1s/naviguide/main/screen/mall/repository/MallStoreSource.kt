/*
 * Answers route queries from MallCache without any request, emitting one value at once, and an
 * empty list whenever the cache holds another mall's id.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.repository.route.RouteRepository
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Store
import io.reactivex.Observable

class MallStoreSource : RouteRepository {

    override fun loadCategories(mallId: Long): Observable<List<Network>> {
        return if (MallCache.editor.mallId == mallId) {
            Observable.just(MallCache.editor.categories ?: listOf())
        } else {
            Observable.just(listOf())
        }
    }

    override fun loadStores(mallId: Long, networkCategory: Long?): Observable<List<Store>> {
        if (MallCache.editor.mallId != mallId) {
            return Observable.just(listOf())
        }
        val stores = MallCache.editor.stores ?: listOf()

        return Observable.just( if (networkCategory == null) {
                stores
            } else {
                // Keeps a store only if its network lists a category type with the requested id;
                // stores without network or types drop out.
                stores.filter { store ->
                    store.network?.categoryTypes?.any { it.id == networkCategory } == true
                }
            }
        )
    }
}
