package com.dortavia.main.screen.offer

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.dortavia.utils.Condition

abstract class OfferListViewModel(application: Application)
	: BaseOfferViewModel<OfferListState, OfferTab>(application) {

	abstract val title: MutableLiveData<String?>
	open val filterState: Condition? get() = null

	protected abstract fun load()

	fun checkAndReload() {
		// result must already hold a value, otherwise this throws.
		val resource = getResult().value!!

		// Loads a tab that has not loaded yet and reloads one whose load failed. Content, empty
		// and loading states are left as they are.
		if (resource.isError() || resource.isNotInitialized())
			load()
	}

	class OfferListContent(
			items: List<SpecialOffer>,
			categories: List<Network>?,
			requestLocation: Boolean = false
	) : OfferListState {
		override val offers = items
		override val tags = categories
		// True when the nearby tab asks the user to turn location on.
		override val requestLocation = requestLocation
	}
}
