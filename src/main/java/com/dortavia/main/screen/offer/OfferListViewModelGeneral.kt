/*
 * Loads one tab's offers from a repository and publishes each step as a Resource in mutableResult:
 * loading, then content, no-content or error. The title is the header given at construction, and
 * checkAndReload in the base class decides when load runs.
 */
package com.dortavia.main.screen.offer

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.a1s.naviguide.repository.AllReader
import io.reactivex.disposables.CompositeDisposable

class OfferListViewModelGeneral(
		application: Application,
		private val repo: AllReader<List<SpecialOffer>>,
		tab: OfferTab?,
		header: String?
) : OfferListViewModel(application) {
	private var emptyTab: OfferTab? = tab
	private val filterLiveData = MutableLiveData<OfferListState>()
	private val titleLiveData = MutableLiveData<String?>().apply {
		value = header
	}

	override val title: MutableLiveData<String?> get() = titleLiveData

	private val disposables = CompositeDisposable()

	override fun load() {
		mutableResult.value = Resource.loading<OfferListState, OfferTab>()
		// An empty list yields no-content carrying the tab's empty-state OfferTab, which may be
		// null; content built here never carries categories.
		disposables.add(repo.findAll().subscribe({ res ->
			if (res.isEmpty()) mutableResult.value = Resource.noContent(emptyTab)
			else mutableResult.value = Resource.content(
					OfferListViewModel.OfferListContent(res, null)
			)
		}, { e ->
			mutableResult.value = Resource.error(e)
			Log.d("OFFER_LIST", "filter error: $e")
		}))
	}

	override fun onCleared() {
		super.onCleared()
		disposables.dispose()
	}
}
