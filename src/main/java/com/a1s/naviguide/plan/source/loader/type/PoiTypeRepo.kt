/*
 * Keeps POI categories in the database through the DAO, reading them back as an Observable.
 */
package com.a1s.naviguide.plan.source.loader.type

import com.a1s.naviguide.data.dao.MapDao
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.Category
import io.reactivex.Observable
import io.reactivex.Single

class PoiTypeRepo(
    private val dao: MapDao,
) : AllWriter<List<Category>> {

    override fun findAll(): Observable<List<Category>> {
        return dao.getAll().toObservable()
    }

    /**
     * Nothing runs until the Single is subscribed. It then replaces all stored rows with the given
     * list and emits that same list.
     */
    override fun save(item: List<Category>): Single<List<Category>> {
        return Single.fromCallable {
            dao.deleteAll()
            dao.insert(*item.toTypedArray())
            item
        }
    }
}
