package com.a1s.naviguide.main.screen.offer.model

/**
 * @class OfferQuery
 */
class OfferQuery {
    var mallId: Long? = null
    var categoryIds: LongArray? = null

    fun hasMallId() = mallId != null

    /**
     * True only for a non-null query with the same mallId and element-wise equal categoryIds. Two
     * null arrays count as equal.
     */
    fun matches(query: OfferQuery?): Boolean {
        if (query == null) return false
        if (mallId != query.mallId) return false
        if (!categoryIds.contentEquals(query.categoryIds)) return false
        return true
    }
}
