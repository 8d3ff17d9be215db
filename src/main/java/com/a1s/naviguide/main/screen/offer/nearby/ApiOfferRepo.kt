/*
 * Fetches one offer by id and emits the unwrapped response body. It asks for a wider field list
 * than the list endpoints, including the mall's location, address and subway, and the coupons.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable

class ApiOfferRepo(private val api: Api, private val offerId: Long) : AllReader<SpecialOffer> {


    /**
     * Unlike ApiMallOffersRepo, this chain does not call applySchedulers.
     */
    override fun findAll(): Observable<SpecialOffer> =
            mutableMapOf<String, String>()
                    .also { it["fields"] = "info,date_over,date_start,image_short,description,type.all,mall.name,mall.logo_url,mall.geolocation,mall.subway,mall.subway_color,mall.address,network.name,network.logo,coupons" }
                    .let { api.getOffer(offerId, it) }
                    .map { it.responseData!! }
}
