/*
 * Reads and stores schemas through the route DAO. The read turns the DAO's result into an
 * Observable, and save inserts only on subscription and then emits the saved schema.
 */
package com.a1s.naviguide.plan.data

import com.a1s.naviguide.data.dao.RouteDao
import com.a1s.naviguide.repository.ByIdWriter
import com.a1s.naviguide.entity.Schema
import io.reactivex.Observable
import io.reactivex.Single

class SchemaDaoRepository(
        private val dao: RouteDao
) : ByIdWriter<Schema> {
    override fun findById(id: Long): Observable<Schema> = dao.get(id).toObservable()

    override fun save(item: Schema): Single<Schema> = Single.fromCallable {
        dao.insert(item)
        item
    }
}
