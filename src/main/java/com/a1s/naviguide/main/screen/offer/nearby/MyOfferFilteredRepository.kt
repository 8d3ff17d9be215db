package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.entity.Offer2
import com.a1s.naviguide.listeners.PlaceSearch
import io.reactivex.Observable

class MyOfferFilteredRepository(
        private val offerId: Long,
        private val offerRepo: PlaceSearch
) : PlaceSearch {
    /**
     * Runs the same search on offerRepo and filters each emitted list, keeping order, so the
     * current offer never shows up among its own neighbours.
     */
    override fun searchPlaces(mallId: Long?, networkId: Long?): Observable<List<Offer2>> =
            offerRepo.searchPlaces(mallId, networkId).compose(::filterMyOfferId)

    // Leaves out the offer with offerId itself
    private fun filterMyOfferId(observable: Observable<List<Offer2>>): Observable<List<Offer2>> =
            observable.map { placeIds -> placeIds.filter { it.id != offerId } }
}
