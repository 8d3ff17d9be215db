/*
 * Shows one of several tab view models at a time by forwarding its result and title into two
 * shared MediatorLiveData objects and mirroring each result's status into the base state.
 * Selecting a tab swaps the forwarding sources, then loads that tab if it has not loaded or
 * failed.
 */
package com.dortavia.main.screen.offer

import androidx.lifecycle.MediatorLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.dortavia.utils.Condition
import com.a1s.naviguide.utils.state.StateViewModel

class OfferTabsViewModel(
		private val viewModels: List<OfferListViewModel>
) : StateViewModel() {

	val stateLiveData = MediatorLiveData<Resource<OfferListState, OfferTab>>()
	val titleLiveData = MediatorLiveData<String>()
	private var currentIndex: Int = 0
	private var currentViewModel: OfferListViewModel? = null
	val nearbyViewModel: NearbyOffersViewModel get() = viewModels[0] as NearbyOffersViewModel
	val currentFilter: Condition? get() = currentViewModel?.filterState

	fun selectTab(index: Int) {
		currentIndex = index
		switchViewModel(viewModels[index])
	}

	private fun switchViewModel(newViewModel: OfferListViewModel?) {
		// Re-selecting the current tab neither rewires nor reloads. Removing the old sources first
		// keeps a background tab's updates out of the shared data.
		if (currentViewModel === newViewModel) return
		currentViewModel?.apply {
			stateLiveData.removeSource(this.getResult())
			titleLiveData.removeSource(this.title)
		}
		currentViewModel = newViewModel
		currentViewModel?.apply {
			stateLiveData.addSource(this.getResult()) { state ->
				state?.let {
					stateLiveData.value = state
					mutableState.value = it.status
				}
			}
			titleLiveData.addSource(this.title) { title ->
				title?.let { titleLiveData.value = it }
			}
		}

		currentViewModel?.checkAndReload()
	}

	fun applyFilter(network: Network) {
		(currentViewModel as? CategoryOffersViewModel)?.setCategory(network)
	}

	/**
	 * Retries from the base state run the current tab's checkAndReload and return no request.
	 */
	override fun createLoadRequest() = null.also { currentViewModel?.checkAndReload() }
}
