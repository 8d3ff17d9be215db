/*
 * Reads and saves the store list of one mall in the local database. findAll is limited to the
 * mallId given at construction, while save inserts whatever list it receives and returns it.
 */
package com.a1s.naviguide.plan.local

import com.a1s.naviguide.data.dao.MapStoreDao
import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class StoreListDaoRepo(private val dao: MapStoreDao, private val mallId: Long) : AllWriter<List<Offer>> {

  override fun findAll(): Observable<List<Offer>> {
    return dao.all(mallId).toObservable()
  }

  override fun save(item: List<Offer>): Single<List<Offer>> {
    return Single.fromCallable {
      dao.insert(*item.toTypedArray()); item
    }
  }

}
