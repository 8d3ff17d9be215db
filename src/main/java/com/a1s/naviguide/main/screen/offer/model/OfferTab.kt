package com.a1s.naviguide.main.screen.offer.model

/**
 * Immutable pair of a tab caption and its icon.
 */
class OfferTab(val text: String, val icon: Int)
