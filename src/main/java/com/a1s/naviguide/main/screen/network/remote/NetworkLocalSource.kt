package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.dao.FavoriteDao
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class NetworkLocalSource(
    private val networkDao: FavoriteDao,
    private val networkId: Long
) : AllWriter<StoreNetwork> {

    override fun findAll(): Observable<StoreNetwork> = networkDao.get(networkId).toObservable()

    override fun save(item: StoreNetwork): Single<StoreNetwork> = Single.fromCallable {
        // Adds the row if missing, refreshes it otherwise, and hands back the passed item rather than re-reading it.
        networkDao.update(item)
        item
    }

}
