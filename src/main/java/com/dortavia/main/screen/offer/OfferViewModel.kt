/*
 * Every emission of the offer repository refreshes the offer and its coupons, and the previous
 * offer and filter are kept so related offers and stores are fetched again only when the mall,
 * network or filter changes. All subscriptions gather in one CompositeDisposable that onCleared
 * disposes.
 */
package com.dortavia.main.screen.offer

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.entity.misc.ObjectId
import com.a1s.naviguide.main.screen.offer.model.OfferQuery
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.listeners.OfferSearch
import com.dortavia.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads one offer. Unless hideEverythingExceptDescription is set, it also builds a store filter
 * from the offer, loads stores and, without reduced navigation, loads related offers.
 */
class OfferViewModel(
		private val repo: AllReader<SpecialOffer>,
		private val storeListRepo: AllReader<List<Store>>,
		private val otherOffersRepo: OfferSearch,
		private val reducedNavigation: Boolean,
		private val hideEverythingExceptDescription: Boolean
) : ViewModel() {
	private val disposables = CompositeDisposable()

	val selectedOffer = MutableLiveData<SpecialOffer>()
	val offerList = MutableLiveData<List<SpecialOffer>>()
	val storeList = MutableLiveData<List<Store>>()
	val couponList = MutableLiveData<List<ObjectId>>()
	var selectedFilter: OfferQuery? = null

	@SuppressLint("CheckResult")
	fun loadOffers() {
		disposables.add(repo.findAll()
				.subscribe({ offer ->
					val oldOffer = selectedOffer.value
					selectedOffer.value = offer
					couponList.value = offer.coupons

					if (!hideEverythingExceptDescription) {
						// oldFilter is read before selectedFilter is overwritten, so loadStores
						// can compare the previous filter with the new one.
						val oldFilter = selectedFilter
						val newFilter = buildFilter(offer)
						selectedFilter = newFilter

						// With reduced navigation, offerList is never filled from here.
						if (!reducedNavigation) refreshOffersIfChanged(oldOffer, offer)
						loadStores(oldFilter, newFilter)
					}
				}, { it.printStackTrace() }))
	}

	private fun buildFilter(offer: SpecialOffer): OfferQuery {
		// networkId and mallIds are set only when the offer has a network or mall; otherwise
		// OfferQuery keeps its own defaults, and mallIds never holds more than one id.
		return OfferQuery().apply {
			offer.network?.let { networkId = it.id }
			offer.mall?.let { mallIds = longArrayOf(it.id) }
		}
	}

	@SuppressLint("CheckResult")
	private fun refreshOffersIfChanged(oldOffer: SpecialOffer?, offer: SpecialOffer) {
		// First emission with mall 5, network 7: oldOffer is null, 5 differs from null, so the
		// search runs; a later emission with the same ids skips it. An offer with neither mall nor
		// network on the first emission compares null with null on both sides and searches
		// nothing.
		if (offer.mall?.id != oldOffer?.mall?.id || offer.network?.id != oldOffer?.network?.id) {
			disposables.add(otherOffersRepo.searchOffers(offer.mall?.id, offer.network?.id).applySchedulers()
					.subscribe({ offerList.value = it }, { it.printStackTrace() }))
		}
	}

	@SuppressLint("CheckResult")
	private fun loadStores(oldFilter: OfferQuery?, newFilter: OfferQuery) {
		// Without a networkId no stores load. An unchanged filter keeps the stores already loaded.
		newFilter.networkId ?: return
		if (newFilter.matches(oldFilter)) return

		disposables.add(storeListRepo.findAll().applySchedulers()
				.subscribe({ storeList.value = it }, { it.printStackTrace() }))
	}

	override fun onCleared() = disposables.dispose()
}
