/*
 * Keeps portal subcategories in the database through the DAO, reading them back as an Observable.
 */
package com.a1s.naviguide.plan.source.loader.type

import com.a1s.naviguide.data.dao.PortalTypeDao
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.Subcategory
import io.reactivex.Observable
import io.reactivex.Single

class PortalTypeRepo(
    private val dao: PortalTypeDao,
) : AllWriter<List<Subcategory>> {

    override fun findAll(): Observable<List<Subcategory>> {
        return dao.getAll().toObservable()
    }

    /**
     * Nothing runs until the Single is subscribed. It then replaces all stored rows with the given
     * list and emits that same list.
     */
    override fun save(item: List<Subcategory>): Single<List<Subcategory>> {
        return Single.fromCallable {
            dao.deleteAll()
            dao.insert(*item.toTypedArray())
            item
        }
    }
}
