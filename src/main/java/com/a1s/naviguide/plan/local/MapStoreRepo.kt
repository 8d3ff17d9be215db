/*
 * Serves store summaries and details for the plan by combining a store list source with a per-id
 * detail source. Each emission of stores updates the latest id index, which getStore uses for a
 * quick placeholder when nothing is cached yet. The detail fetches then fill storeCache for later
 * calls.
 */
package com.a1s.naviguide.plan.local

import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.plan.model.PlanInfo
import com.a1s.naviguide.plan.source.PlanDataSource
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.ByIdReader
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class MapStoreRepo(private val mapStoreListRepo: AllReader<List<Offer>>,
                   private val storeRepo: ByIdReader<PlanInfo>):
    PlanDataSource {

  private val storeCache = ConcurrentHashMap<Long, PlanInfo>()

  /**
   * Volatile because stores writes this from whatever thread emits, while getStore reads it
   * without locking.
   */
  @Volatile
  private var mapStores: Map<Long, Offer>? = null

  override val stores: Observable<Map<Long, Offer>> get() {
    return mapStoreListRepo.findAll()
        .map { toMapBy(it) { o -> o.id } }
        .doOnNext { mapStores = it }
  }

  // emits the cached or basic store info first, then the fetched details
  override fun getStore(id: Long): Observable<PlanInfo> {
    // When the id is in neither storeCache nor mapStores, which stays null until stores has
    // emitted, let still runs and gives a PlanInfo holding only the id.
    val simple = storeCache[id] ?: mapStores?.get(id).let {
      PlanInfo(id, it?.networkId, it?.mallId, it?.logoUrl, it?.name)
    }
    return Observable.concat(Observable.just(simple), fetchAndCacheDetail(id))
  }

  private fun fetchAndCacheDetail(id: Long): Observable<PlanInfo> {
    return storeRepo.findById(id)
        .doOnNext { storeCache[it.id] = it }
  }

  private fun <T> toMapBy(list: List<T>, key: (T) -> Long): Map<Long, T> {
    val map = HashMap<Long, T>()
    for (item in list) {
      // If two items share a key, the later one wins: ids 5, 5 keep the second offer.
      map[key(item)] = item
    }
    return map
  }

}
