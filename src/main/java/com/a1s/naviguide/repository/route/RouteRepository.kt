package com.a1s.naviguide.repository.route

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Store
import io.reactivex.Observable

/**
 * Route lookups by category, or by floor with optional category.
 */
interface RouteRepository {
    fun loadRoutes(categoryId: Long): Observable<List<Network>>

    fun loadRoutesFiltered(
        floorId: Long,
        categoryId: Long?
    ): Observable<List<Store>>
}
