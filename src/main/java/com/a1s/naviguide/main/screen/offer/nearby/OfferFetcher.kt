/*
 * Loads one offer by id through the Api and exposes it as an AllReader stream, unwrapping each
 * Response to its payload.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.LinkedHashMap

class OfferFetcher(
        private val api: Api,
        private val offerId: Long
) : AllReader<SpecialOffer> {
    override fun findAll(): Observable<SpecialOffer> {
        val query: MutableMap<String, String> = LinkedHashMap()
        // All requested fields go in one comma-separated query value under the single key
        // "fields".
        query["fields"] = "info,date_over,date_start,image_short,description,type.all,coupons"
        return api.getOffer(offerId, query)
                .map(OfferExtractor.instance)
    }

    private class OfferExtractor : Function<Response<SpecialOffer>, SpecialOffer> {
        override fun apply(response: Response<SpecialOffer>) = extract(response)

        /**
         * The non-null assertion means a response with null responseData makes the stream fail
         * with a NullPointerException instead of emitting an offer.
         */
        private fun extract(response: Response<SpecialOffer>) = response.responseData!!

        companion object {
            /**
             * One stateless extractor instance is shared by every findAll call.
             */
            val instance = OfferExtractor()
        }
    }
}
