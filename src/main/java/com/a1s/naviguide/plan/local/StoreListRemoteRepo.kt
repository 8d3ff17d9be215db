/*
 * Loads a mall's store list from the remote API and turns each store that has a network into an
 * Offer. The Offer carries the store id, the mall, the network's name, logo and map icon, and
 * whether the store has an offer.
 */
package com.a1s.naviguide.plan.local

import android.util.Log
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable

class StoreListRemoteRepo(private val api: Api, private val mallId: Long) : AllReader<List<Offer>> {

  override fun findAll(): Observable<List<Offer>> {
    val fields = "network.name,network.logo,network.map_icon,has_offer"
    return api.getStoreList(fields, mallId)
        .map { result ->
          val stores = result.responseData!!.stores.mapNotNull {
            val offer: Offer? = it.network?.let { network ->
              Offer().apply {
                id = it.id
                this.mallId = this@StoreListRemoteRepo.mallId
                networkId = network.id
                name = network.name
                logoUrl = network.logo
                code = network.mapIcon
                active = it.hasOffer
              }
            }
            if (offer == null)
              Log.e("StoreDetailInfoRepo", "store #${it.id} has null network")
            offer
          }
          stores
        }

  }

}
