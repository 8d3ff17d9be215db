package com.a1s.naviguide.repository.route

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Store
import io.reactivex.Observable

/**
 * A mall's store categories, and its stores, all or of one category.
 */
interface RouteRepository {
    fun loadCategories(mallId: Long): Observable<List<Network>>

    fun loadStores(
        mallId: Long,
        categoryId: Long?
    ): Observable<List<Store>>
}
