/*
 * Drives an offer list that shows either all categories or the offers of one selected category,
 * posting each load as a Resource through the base result. load picks the branch from
 * selectedCategory, setCategory switches it and reloads, and check lets back navigation return
 * from a category to the list. Each load clears the previous subscription before starting.
 */
package com.dortavia.main.screen.offer

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.listeners.CategoryOffersReader
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.dortavia.utils.Condition
import com.a1s.naviguide.utils.repo.DataNotAvailableException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class CategoryOffersViewModel(
    application: Application,
    private val repo: CategoryOffersReader,
    private val categoryRepo: AllReader<List<Network>>
) : OfferListViewModel(application), Condition {

    private var selectedCategory: Network? = null

    private val state = MutableLiveData<OfferListState>()
    private val disposables = CompositeDisposable()

    override val title = MutableLiveData<String?>()

    /**
     * Only a selected category makes this model act as the back condition; with none, null is
     * returned.
     */
    override val filterState: Condition?
        get() = if (selectedCategory != null) this else null

    override fun load() {
        val category = selectedCategory
        if (category != null) loadOffers(category) else loadAllCategories()
    }

    fun setCategory(category: Network?) {
        selectedCategory = category
        load()
    }

    // Going back from a selected category returns to the category list.
    override fun check() = if (selectedCategory != null) {
        // Reloads the category list; returning true reports the back press as handled.
        setCategory(null)
        true
    } else false

    private fun loadAllCategories() {
        selectedCategory = null
        title.setValue(app.getString(R.string.offers_header_category))
        // Cancels any pending category or offer request so an older response cannot overwrite the
        // new state.
        disposables.clear()
        mutableResult.setValue(Resource.loading())
        disposables += categoryRepo.findAll()
            .subscribe({ categories ->
                if (categories.isNotEmpty()) {
                    // Categories go in the content with an empty item list.
                    mutableResult.setValue(Resource.content(
                        OfferListViewModel.OfferListContent(items = emptyList(), categories = categories)))
                } else {
                    // An empty category list is posted as an error, not as no-content.
                    mutableResult.setValue(Resource.error(DataNotAvailableException("empty categories list")))
                }
            }, { throwable ->
                mutableResult.setValue(Resource.error(throwable))
                Log.d("OFFER_LIST", "category error:", throwable)
            })
    }

    private fun loadOffers(category: Network) {
        selectedCategory = category
        title.setValue(category.name)
        disposables.clear()
        mutableResult.setValue(Resource.loading())
        disposables += repo.loadCategoryOffers(category.id)
            .subscribe({ offers ->
                if (offers.isEmpty()) {
                    // An empty offer list becomes no-content carrying an OfferTab with the
                    // category's message and icon.
                    val icon = R.drawable.ic_filter_category
                    val text = app.getString(R.string.offers_null_category, category.name)
                    mutableResult.setValue(Resource.noContent(OfferTab(text, icon)))
                } else {
                    mutableResult.setValue(Resource.content(OfferListViewModel.OfferListContent(items = offers, categories = null)))
                }
            }, { throwable ->
                mutableResult.setValue(Resource.error(throwable))
                Log.d("OFFER_LIST", "category_offers error: $throwable")
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running request so no result is posted after the model is cleared.
        disposables.clear()
    }
}
