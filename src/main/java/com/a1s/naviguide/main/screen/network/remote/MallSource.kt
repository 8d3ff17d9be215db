package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.route.RouteRepository
import io.reactivex.Observable

class MallSource(
    private val inMallRepo: RouteRepository,
    private val mallId: Long,
    private val categoryId: Long?
) : AllReader<List<Store>> {

    /**
     * categoryId is passed through unchanged, so the repository decides what null means.
     */
    override fun findAll(): Observable<List<Store>> = inMallRepo.loadStores(mallId, categoryId)

}
