package com.dortavia.main.screen.offer

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.Offer2
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.dortavia.utils.Condition

abstract class OfferListViewModel(application: Application)
	: BaseOfferViewModel<OfferListState, OfferTab>(application) {

	abstract fun getTitle(): MutableLiveData<String?>
	open val filterState: Condition? get() = null

	protected abstract fun load()

	fun checkAndReload() {
		// result must already hold a value, otherwise this throws.
		val resource = result.value!!

		// Reloads only while content is shown or a load is running. Empty and error states are
		// left as they are.
		if (resource.hasContent() || resource.isLoading)
			load()
	}

	class OfferListContent(
			override val offers: List<Offer2>,
			override val tags: List<Network>?,
			private val loading: Boolean = false
	) : OfferListState {
		override val isLoading: Boolean get() = loading
	}
}
