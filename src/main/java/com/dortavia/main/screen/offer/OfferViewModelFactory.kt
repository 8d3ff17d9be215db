/*
 * Builds the OfferViewModel for a single offer id, so every repository it receives is bound to
 * that id: the offer through LocalSourceRepository over the offer DAO and an API source, stores
 * from OfferStoresFetcher, and related offers from MyOfferFilteredRepository over ApiOffersRepo.
 */
package com.dortavia.main.screen.offer

import androidx.lifecycle.ViewModel
import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.screen.offer.nearby.ApiOfferRepo
import com.a1s.naviguide.main.screen.offer.nearby.ApiOffersRepo
import com.a1s.naviguide.main.screen.offer.nearby.OfferStoresFetcher
import com.a1s.naviguide.main.screen.offer.nearby.MyOfferFilteredRepository
import com.a1s.naviguide.main.screen.offer.nearby.OfferDaoItemRepo
import com.a1s.naviguide.main.screen.offer.nearby.OfferFetcher
import com.a1s.naviguide.utils.repo.LocalSourceRepository

class OfferViewModelFactory(
		private val offerId: Long,
        private val reducedNavigation: Boolean,
        private val hideEverythingExceptDescription: Boolean
) : DependencyInjectingFactory() {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel?> create(modelClass: Class<T>): T {
		requireSameClass(modelClass, OfferViewModel::class.java)

		// hideEverythingExceptDescription picks OfferFetcher over ApiOfferRepo. The same flag makes
		// the view model skip filter, store and related-offer loading.
		val offerRepo = if (hideEverythingExceptDescription) OfferFetcher(api, offerId) else ApiOfferRepo(api, offerId)
		val offerDao = OfferDaoItemRepo(database.offerDao(), offerId)
		val local = LocalSourceRepository(offerDao, offerRepo)

		// The two flags pass through unchanged; reducedNavigation only decides whether related
		// offers are fetched.
		return OfferViewModel(
				local,
				OfferStoresFetcher(api, offerId),
				MyOfferFilteredRepository(offerId, ApiOffersRepo(api)),
				reducedNavigation,
				hideEverythingExceptDescription
		) as T
	}
}
