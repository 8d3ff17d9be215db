/*
 * One row of the sectioned search list, flagged when it opens or closes its section.
 */
package com.dortavia.main.screen.search

data class SearchResultItem(
                val type: ResultType,
                val id: Long,
                val text: String?,
                val imageUrl: String?,
                val lastInSection: Boolean,
                val firstInSection: Boolean
) {
    enum class ResultType {OFFER, NETWORK, MALL}
}
