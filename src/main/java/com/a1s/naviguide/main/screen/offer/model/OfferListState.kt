package com.a1s.naviguide.main.screen.offer.model

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.SpecialOffer

/**
 * @class OfferListState
 */
interface OfferListState {
    /**
     * Read-only view of a list screen: whether it asks for location, network tags and offers.
     */
    val requestLocation: Boolean
    val tags: List<Network>?
    val offers: List<SpecialOffer>
}
