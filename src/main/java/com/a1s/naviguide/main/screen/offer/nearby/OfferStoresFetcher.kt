/*
 * Loads the stores that carry one offer. It fetches that offer from the Api with only
 * store-related fields and takes its stores list. The extractor keeps no state, so one shared
 * companion instance serves every findAll call.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * offerId is fixed at construction, so each fetcher serves exactly one offer.
 */
class OfferStoresFetcher(
        private val api: Api,
        private val offerId: Long
) : AllReader<List<Store>> {
    /**
     * Asks only for the store and mall fields of this offer; mall name, logo and location arrive
     * nested under each store.
     */
    override fun findAll(): Observable<List<Store>> =
            api.getOffer(offerId,
                    mapOf("fields" to "store.mall.name,store.mall.logo_url,store.mall.geolocation,store.floors"))
                    .map(StoreListExtractor.instance)

    private class StoreListExtractor : Function<Response<SpecialOffer>, List<Store>> {
        override fun apply(response: Response<SpecialOffer>) = extract(response)

        // A missing responseData fails the stream. An offer with no stores gives an empty list,
        // not null.
        private fun extract(response: Response<SpecialOffer>) = response.responseData!!.stores ?: emptyList()

        companion object {
            // Built once when the companion initializes, and reused by every fetcher.
            val instance = StoreListExtractor()
        }
    }
}
