package com.a1s.naviguide.main.screen.offer.model

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Offer2

/**
 * @class OfferListState
 */
interface OfferListState {
    /**
     * Read-only view of a list screen: the loading flag, network tags and offers.
     */
    val isLoading: Boolean
    val tags: List<Network>?
    val offers: List<Offer2>
}
