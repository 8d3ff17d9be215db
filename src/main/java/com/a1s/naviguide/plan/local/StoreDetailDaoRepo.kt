/*
 * Reads and writes store detail in the local database. findById combines the store row, its
 * network row and the cached offers into one PlanInfo. save writes the network, then the store
 * row, then the offers, and it does so when the Single is subscribed, returning the item
 * unchanged.
 */
package com.a1s.naviguide.plan.local

import android.util.Log
import com.a1s.naviguide.data.dao.HistoryDao
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.StoreEntity
import com.a1s.naviguide.plan.model.PlanInfo
import com.a1s.naviguide.plan.source.PlanCache
import com.a1s.naviguide.repository.ByIdWriter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class StoreDetailDaoRepo(private val dao: HistoryDao, private val mapOfferRepo: PlanCache) :
    ByIdWriter<PlanInfo> {
  override fun findById(id: Long): Observable<PlanInfo> {
    // If no store row exists, the Maybe is empty, so the Observable completes without emitting
    // anything.
    return Maybe.fromCallable<PlanInfo> {
      dao.findStoreById(id)?.let {
        val network = dao.findNetworkById(it.version)
        val offers = mapOfferRepo.load(it.updatedAt, it.version)
        PlanInfo(it.id,  it.version, it.updatedAt, network?.logo,
            network?.name, it.schedule, network?.description, network?.contactInfo, offers)
      }
    }.toObservable()
  }

  override fun save(item: PlanInfo): Single<PlanInfo> {
    return Single.fromCallable {
      item.networkId?.let { networkId ->
        Log.d("DB", "inserting network: id=$networkId")
        // The network row is inserted with only its id. updateNetwork then supplies its name,
        // description, logo and contacts, and a null contact list becomes an empty one.
        val insertId = dao.insertNetwork(StoreNetwork(networkId))
        Log.d("DB", "inserted  network: id=$networkId. lastId=$insertId")
        Log.d("DB", "updating network: id=$networkId, name=${item.name}")
        val affectedRows = dao.updateNetwork(
                id = networkId,
                name = item.name,
                description = item.description,
                logoUrl = item.logo,
                contactInfo = ArrayList(item.contacts ?: emptyList())
        )
        Log.d("DB", "updated  network: id=${networkId}, name=${item.name}. affectedRows=$affectedRows")
      }
      dao.insertStore(StoreEntity().apply {
        id = item.id
        // A missing networkId or mallId is stored as 0; findById reads these back as the second
        // and third PlanInfo values.
        version = item.networkId ?: 0
        updatedAt = item.mallId ?: 0
        schedule = item.schedule
      })
      // Offers are written only when both mallId and networkId are set. With OfferDaoRepo, a null
      // offers list still deletes the offers already stored for that pair.
      item.mallId?.let { mallId ->
        item.networkId?.let { mapOfferRepo.store(mallId, it, item.offers) }
      }
      item
    }
  }

}
