package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.dao.CategoryNetworkDao
import com.a1s.naviguide.data.dao.FavoriteDao
import com.a1s.naviguide.entity.LongPair
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class CategoryNetworkSource(
    private val networkDao: FavoriteDao,
    private val joinDao: CategoryNetworkDao,
    private val categoryId: Long
) : AllWriter<List<StoreNetwork>> {

    override fun findAll(): Observable<List<StoreNetwork>> = joinDao.networksForCategory(categoryId).toObservable()

    // Stores the networks, then replaces the category's links to them.
    override fun save(item: List<StoreNetwork>): Single<List<StoreNetwork>> = Single.fromCallable {
        // update adds networks not yet stored, so every link below has its network row.
        networkDao.update(*item.toTypedArray())
        // Old links for this category go first so that networks missing from item drop out; an
        // empty item clears them all.
        joinDao.deleteByCategory(categoryId)
        saveJoins(categoryId, item)
        // The result is re-read through the join and may differ from item.
        joinDao.networksForCategory(categoryId).blockingGet()
    }

    private fun saveJoins(categoryId: Long, networks: List<StoreNetwork>) {
        val joins = networks.map { LongPair(categoryId, it.id) }.toTypedArray()
        joinDao.insert(*joins)
    }

}
