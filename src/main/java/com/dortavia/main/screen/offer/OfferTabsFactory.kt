/*
 * Builds the offers screen's tab view models: one list view model per OfferSection, each kept in
 * the fragment's ViewModelStore under the section's name, gathered into an OfferTabsViewModel.
 * createListViewModel picks the view model type and repositories for a section, and
 * FilterViewModelFactory hands that choice to ViewModelProviders.
 */
package com.dortavia.main.screen.offer

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.common.DependencyInjectingFactory
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.network.remote.CategoryLocalSource
import com.a1s.naviguide.main.screen.network.remote.CategoryRemoteSource
import com.a1s.naviguide.main.screen.network.remote.SortedNonEmptySource
import com.a1s.naviguide.main.screen.offer.model.OfferSection
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.a1s.naviguide.main.screen.offer.nearby.ApiMallOffersRepo
import com.a1s.naviguide.main.screen.offer.nearby.CachedOffersRepo
import com.a1s.naviguide.main.screen.offer.nearby.OfferDaoRepo

class OfferTabsFactory(private val fragment: Fragment) : DependencyInjectingFactory() {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		val list = mutableListOf<OfferListViewModel>()

		// The list follows OfferSection declaration order, and OfferTabsViewModel.nearbyViewModel
		// casts index 0 to NearbyOffersViewModel, so the nearby section must stay first. Keying by
		// section name lets repeated calls reuse the same tab instances while the fragment's store
		// lives.
		OfferSection.values().forEach {
			list.add(ViewModelProviders.of(fragment, FilterViewModelFactory(it))
					.get(it.toString(), OfferListViewModel::class.java))
		}

		return OfferTabsViewModel(list) as T
	}

	private fun createListViewModel(filter: OfferSection): OfferListViewModel {
		// Only the ALL section gets a local cache; every other section passes null to
		// CachedOffersRepo.
		val cachedSource = when (filter) {
			OfferSection.ALL -> OfferDaoRepo(database.offerDao())
			else -> null
		}

		when (filter) {
			OfferSection.NEARBY -> return NearbyOffersViewModel(
					component.application,
					ApiMallOffersRepo(api),
					AppDependenciesHolder.dependencies.mallListRepository
			)

			OfferSection.CATEGORY -> {
				val offersRepo = ApiMallOffersRepo(api, filter = filter)
				val categorySource = SortedNonEmptySource(
						CategoryLocalSource(database.categoryDao()),
						CategoryRemoteSource(api)
				)
				return CategoryOffersViewModel(
						component.application,
						offersRepo,
						categorySource
				)
			}

			else -> {
			}
		}

		// HOT, NEW, ALL and any other remaining section reach here. For HOT: no cache, allowEmpty
		// true, an empty-state tab from offers_null_hot with ic_filter_hot, and the
		// offers_header_hot title; a section not named below gets a null tab and header.
		val remoteSource = ApiMallOffersRepo(api, filter = filter)
		val allowEmpty = filter != OfferSection.ALL
		val repo = CachedOffersRepo(cachedSource, remoteSource, allowEmpty)
		val tab = when (filter) {
			OfferSection.HOT -> OfferTab(getString(R.string.offers_null_hot), R.drawable.ic_filter_hot)
			OfferSection.NEW -> OfferTab(getString(R.string.offers_null_new), R.drawable.ic_filter_new)
			OfferSection.ALL -> OfferTab(getString(R.string.offers_null_all), R.drawable.ic_filter_all)
			else -> null
		}
		val header = when (filter) {
			OfferSection.HOT -> getString(R.string.offers_header_hot)
			OfferSection.NEW -> getString(R.string.offers_header_new)
			OfferSection.ALL -> getString(R.string.offers_header_all)
			else -> null
		}

		return OfferListViewModelGeneral(component.application, repo, tab, header)
	}

	private fun getString(@StringRes id: Int): String = component.application.getString(id)

	@Suppress("UNCHECKED_CAST")
	inner class FilterViewModelFactory(private val filter: OfferSection) :
			ViewModelProvider.Factory {
		// modelClass is ignored; the filter given at construction alone decides the returned type.
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return createListViewModel(filter) as T
		}
	}
}
