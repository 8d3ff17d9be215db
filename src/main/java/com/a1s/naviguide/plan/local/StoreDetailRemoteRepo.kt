/*
 * Fetches one store's detail from the remote API and flattens the store, mall and network fields,
 * plus the network's offers, into a PlanInfo. Each offer is tagged with the mall and network ids
 * so it can be cached per pair.
 */
package com.a1s.naviguide.plan.local

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.plan.model.PlanInfo
import com.a1s.naviguide.repository.ByIdReader
import io.reactivex.Observable

class StoreDetailRemoteRepo(private val api: Api) : ByIdReader<PlanInfo> {

  override fun findById(id: Long): Observable<PlanInfo> {
    // This fields value asks for the schedule, the mall id, and the network's data including its
    // offer dates.
    val fields = "schedule,mall.id,network.id,network.name,network.description,network.logo," +
        "network.contact_info,network.offers.id,network.offers.info,network.offers.image_short," +
        "network.offers.date_start,network.offers.date_over"
        return api.getStore(id, mapOf("fields" to fields))
        .map {
          // A missing responseData, network or mall throws here, and the returned Observable ends
          // with that error.
          val store = it.responseData!!
          val network = store.network!!
          val mall = store.mall!!
          PlanInfo(store.id,  network.id, mall.id, network.logo,
              network.name, store.schedule, network.description, network.contactInfo,
              toOffers(network.offers, mall.id, network.id))
        }
  }

  private fun toOffers(list: List<SpecialOffer>?, mallId: Long, networkId: Long): List<MapOffer>? {
    return list?.map {
      MapOffer().apply {
        id = it.id
        this.mallId = mallId
        // offerId receives the network id, while the offer's own id goes into id.
        offerId = networkId
        name = it.info
        description = it.imageShort
        dateStart = it.dateStart
        dateOver = it.dateOver
      }
    }
  }

}
