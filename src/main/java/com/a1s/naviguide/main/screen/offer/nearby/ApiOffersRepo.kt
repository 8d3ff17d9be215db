/*
 * Searches offers by optional mall and network through the offer-list endpoint, with a short field
 * list. findAll reuses searchOffers with the constructor values, while searchOffers takes them per
 * call.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.listeners.OfferListReader
import com.a1s.naviguide.listeners.OfferSearch
import io.reactivex.Observable

class ApiOffersRepo(private val api: Api,
                    private val mallId: Long? = null,
                    private val networkId: Long? = null)
    : OfferSearch, OfferListReader {



    override fun findAll(): Observable<List<SpecialOffer>> =  searchOffers(mallId, networkId)

    /**
     * A null mall or network leaves that parameter out, so with both null only "fields" is sent.
     * No applySchedulers is applied here, and a null responseData fails the stream with
     * NullPointerException.
     */
    override fun searchOffers(mallId: Long?, networkId: Long?): Observable<List<SpecialOffer>> {



        return mutableMapOf(
                "fields" to "info,image_short,mall.name,network.name").also {

            if(mallId != null)
                it["mall"] = mallId.toString()


            if(networkId != null)
                it["network"] = networkId.toString()


        }.let(api::getOfferList)
                .map { it.responseData!!.list }
    }
}
