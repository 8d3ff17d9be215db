package com.a1s.naviguide.plan.data

import com.a1s.naviguide.data.dao.NavigationDao
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.IndoorMap
import io.reactivex.Observable
import io.reactivex.Single

class NavigationDaoRepository(
        private val dao: NavigationDao,
        private val navigationId: Long
) : AllWriter<IndoorMap> {
    override fun findAll(): Observable<IndoorMap> = dao.get(navigationId).toObservable()

    /**
     * The write runs only when the Single is subscribed, and the same item is emitted back.
     */
    override fun save(item: IndoorMap): Single<IndoorMap> = Single.fromCallable {
        dao.insert(item)
        item
    }
}
