package com.a1s.naviguide.plan.local

import android.util.Log
import com.a1s.naviguide.data.dao.HistoryDao
import com.a1s.naviguide.entity.Network2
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
    return Maybe.fromCallable<PlanInfo> {
      // Emits nothing and completes when no store row exists.
      dao.findStoreById(id)?.let {
        val network = dao.findNetworkById(it.version)
        // updatedAt and version are the mall and network keys that save passes to the offer cache.
        val offers = mapOfferRepo.load(it.updatedAt, it.version)
        PlanInfo(it.id,  it.version, it.updatedAt, network?.logo,
            network?.name, it.schedule, network?.description, network?.contactInfo, offers)
      }
    }.toObservable()
  }

  override fun save(item: PlanInfo): Single<PlanInfo> {
    return Single.fromCallable {
      item.fromId?.let { fromId ->
        Log.d("DB", "inserting network: id=$fromId")
        // The network row is inserted with only its id, so the following update has a row to
        // change.
        val insertId = dao.insertNetwork(Network2(fromId))
        Log.d("DB", "inserted  network: id=$fromId. lastId=$insertId")
        Log.d("DB", "updating network: id=$fromId, name=${item.description}")
        val affectedRows = dao.updateNetwork(
                id = fromId,
                name = item.description,
                description = item.code,
                logoUrl = item.name,
                contactInfo = ArrayList(item.items ?: emptyList())
        )
        Log.d("DB", "updated  network: id=${fromId}, name=${item.description}. affectedRows=$affectedRows")
      }
      dao.insertStore(StoreEntity().apply {
        id = item.id
        // A missing fromId or toId is stored as 0; findById reads these back as the second and
        // third PlanInfo values.
        version = item.fromId ?: 0
        updatedAt = item.toId ?: 0
        schedule = item.source
      })
      // Offers are cached only when both ids are present.
      item.toId?.let { toId ->
        item.fromId?.let { mapOfferRepo.store(toId, it, item.links) }
      }
      item
    }
  }

}
