/*
 * Lists five offer sections, each with a fixed lowercase label string.
 */
package com.a1s.naviguide.main.screen.offer.model

enum class OfferSection(val label: String) {
    NEARBY("near"),
    HOT("hot"),
    NEW("new"),
    ALL("all"),
    CATEGORY("category")
}
