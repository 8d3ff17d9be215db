/*
 * Mirrors the mall list into the local database and reads it back. save rewrites the mall table
 * from the given list and stores each mall's floors in an IndoorMap under the mall's id, then
 * answers with the database copy. findAll exposes the table as an Observable that never emits an
 * empty list.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.data.dao.MallDao
import com.a1s.naviguide.data.dao.NavigationDao
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.IndoorMap
import com.a1s.naviguide.entity.Mall
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import java.util.concurrent.Callable

class MallListLocalSource
(
    private val dao: MallDao,
    private val navigationDao: NavigationDao
) : AllWriter<List<Mall>> {

    // Used by findAll to drop an empty result before it reaches subscribers.
    private class NonEmptyPredicate : Predicate<List<Mall>> {
        override fun test
                    (list: List<Mall>): Boolean {
            return list.isNotEmpty()
        }
    }

    override fun save(item: List<Mall>): Single<List<Mall>> {
        // Nothing is written until the Single is subscribed; the steps then run in order on the
        // subscribing thread.
        return Single.fromCallable(Callable<List<Mall>> {
            // Deleting first makes the table mirror the given list, so malls missing from it are
            // removed.
            dao.deleteAll()
            dao.insertAll(*item.toTypedArray())
            // Each mall gets an IndoorMap with the same id that carries its floors.
            navigationDao.insertAll(*item.map { mall ->
                IndoorMap().apply {
                    id = mall.id
                    floors = mall.floors
                }
            }.toTypedArray())
            // Returns the rows as read back from the database, not the input list.
            dao.all().blockingGet()
        })
    }

    // An empty table completes without emitting anything.
    override fun findAll(): Observable<List<Mall>> {
        // filter turns the query result into a Maybe, so the Observable emits at most one list and
        // then completes.
        return dao.all()
                .filter(NonEmptyPredicate())
                .toObservable()
    }
}
