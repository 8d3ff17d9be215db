/*
 * Declares an offer search over an optional mall id and network id that emits the matching offer
 * lists.
 */
package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.SpecialOffer
import io.reactivex.Observable

/**
 * Search with optional filters; a null id leaves that filter unset.
 */
interface OfferSearch {
    fun searchOffers(
        mallId: Long?,
        networkId: Long?
    ): Observable<List<SpecialOffer>>
}
