/*
 * Wraps another OfferSearch and passes its search results through, dropping from every emitted
 * list any offer whose id equals the configured offerId.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.listeners.OfferSearch
import io.reactivex.Observable

class MyOfferFilteredRepository(
        private val offerId: Long,
        private val offerRepo: OfferSearch
) : OfferSearch {
    /**
     * mallId and networkId are forwarded unchanged, and the filter is applied once to the
     * delegate's stream.
     */
    override fun searchOffers(mallId: Long?, networkId: Long?): Observable<List<SpecialOffer>> =
            offerRepo.searchOffers(mallId, networkId).compose(::filterMyOfferId)

    // Leaves out the offer with offerId itself
    private fun filterMyOfferId(observable: Observable<List<SpecialOffer>>): Observable<List<SpecialOffer>> =
            observable.map { offers -> offers.filter { it.id != offerId } }
}
