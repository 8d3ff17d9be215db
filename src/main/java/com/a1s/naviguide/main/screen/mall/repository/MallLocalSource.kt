/*
 * Stores a single mall, the one named by mallId, together with the floors of its IndoorMap. save
 * writes the mall and its floors and answers with the database copy. findAll emits the stored row
 * for mallId.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.data.dao.MallDao
import com.a1s.naviguide.data.dao.NavigationDao
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.Mall
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.Callable

class MallLocalSource
(
    private val dao: MallDao,
    private val navigationDao: NavigationDao,
    private val mallId: Long
) : AllWriter<Mall> {

    override fun save(item: Mall): Single<Mall> {
        // Runs only on subscription, with the three database steps in order on the subscribing
        // thread.
        return Single.fromCallable(Callable<Mall> {
            dao.insert(item)
            // The IndoorMap for mallId is read, given the mall's floors and written back.
            navigationDao.get(mallId).blockingGet().apply {
                floors = item.floors
                navigationDao.insert(this)
            }
            // Returns the row re-read by item.id, not the given object.
            dao.get(item.id).blockingGet()
        })
    }

    override fun findAll(): Observable<Mall> {
        return dao.get(mallId).toObservable()
    }
}
