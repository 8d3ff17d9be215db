package com.a1s.naviguide.main.screen.offer.model

/**
 * @class OfferQuery
 */
class OfferQuery {
    var networkId: Long? = null
    var mallIds: LongArray? = null

    fun hasNetworkId() = networkId != null

    /**
     * True only for a non-null query with the same networkId and element-wise equal mallIds. Two
     * null arrays count as equal.
     */
    fun matches(query: OfferQuery?): Boolean {
        if (query == null) return false
        if (networkId != query.networkId) return false
        if (!mallIds.contentEquals(query.mallIds)) return false
        return true
    }
}
