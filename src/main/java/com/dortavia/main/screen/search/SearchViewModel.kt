/*
 * Drives a search screen from the text the user types. Each query change sets the hint, the clear
 * button and the load state. At two or more trimmed characters it moves to LOADING and calls
 * load(), and createLoadRequest waits 300 ms before asking the repository. A non-empty catalog is
 * flattened into list rows in offer, network, mall order, each flagged where it opens or closes a
 * section.
 */
package com.dortavia.main.screen.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.repository.lookup.LookupDao
import com.a1s.naviguide.entity.Catalog
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.R
import com.dortavia.main.screen.search.SearchResultItem.ResultType.MALL
import com.dortavia.main.screen.search.SearchResultItem.ResultType.NETWORK
import com.dortavia.main.screen.search.SearchResultItem.ResultType.OFFER
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SearchViewModel(private val app: Application, private val repo: LookupDao) : StateViewModel() {

    /**
     * The request reads this when its timer fires, so the latest text is searched, not the text at
     * creation.
     */
    var query: String = ""
        private set

    val searchResults = MutableLiveData<List<SearchResultItem>>()
    val hintText = MutableLiveData<String>()
    val clearButtonVisible = MutableLiveData<Boolean>()

    init {
        mutableState.value = LoadState.NO_CONTENT
        hintText.setValue(defaultHint())
        clearButtonVisible.value = false
    }

    fun onQueryChanged(query: String) {
        this.query = query
        // Trimmed only for this check: " a " counts as 1 and gets the too-short hint, but the
        // untrimmed text is what is searched.
        val length = query.trim().length
        when (length) {
            0 -> {
                clearDisposables()
                hintText.setValue(defaultHint())
                mutableState.value = LoadState.NO_CONTENT
                clearButtonVisible.value = false
            }
            1 -> {
                clearDisposables()
                hintText.setValue(app.getString(R.string.search_too_short))
                mutableState.value = LoadState.NO_CONTENT
                clearButtonVisible.value = true
            }
            else -> {
                mutableState.value = LoadState.LOADING
                clearButtonVisible.value = true
                load()
            }
        }
    }

    override fun createLoadRequest(): Disposable {
        clearDisposables()
        // If this request is disposed before the 300 ms pass, the repository is never called.
        return Single
                .timer(300, TimeUnit.MILLISECONDS)
                .flatMap { repo.findByKey(query) }
                .subscribe(
                        Consumer<Catalog> { catalog ->
                            if (catalog.isEmpty) {
                                // Previous searchResults stay as they were; only the hint and
                                // state change.
                                hintText.setValue(app.getString(R.string.search_no_results))
                                mutableState.setValue(LoadState.NO_CONTENT)
                            } else
                                applyResults(catalog).also { mutableState.setValue(LoadState.CONTENT) }
                        },
                        Consumer<Throwable> { error ->
                            mutableState.setValue(LoadState.ERROR)
                            // Errors only switch the state to ERROR; the hint and list keep their
                            // old values.
                            error.printStackTrace()
                        }
                )
    }

    private fun applyResults(catalog: Catalog) {
        val offers = catalog.offers ?: emptyList<SpecialOffer>()
        val networks = catalog.networks ?: emptyList<StoreNetwork>()
        val malls = catalog.malls ?: emptyList<Mall>()
        val items = offers + networks + malls

        // index of the last item of each section; -1 stands for the position before the first section
        val lastItemInSections = setOf(
                -1,
                offers.size - 1,
                offers.size + networks.size - 1,
                offers.size + networks.size + malls.size - 1)

        // With 2 offers, 0 networks and 3 malls, the lasts are {-1, 1, 4}, the empty section
        // collapsing into the set, and the firsts are 0, 2, 5. Index 1 ends offers, 2 starts
        // malls, and 5 matches no row.
        val firstItemInSections = lastItemInSections.map { idx -> idx + 1 }

        searchResults.value = items.mapIndexed { idx, it ->
            createItem(it, lastItemInSections.contains(idx), firstItemInSections.contains(idx))
        }
    }

    /**
     * Maps each catalog entity to a row; any other type throws IllegalArgumentException naming its
     * class.
     */
    private fun createItem(item: Any, lastInSection: Boolean, firstInSection: Boolean): SearchResultItem {
        return when (item) {
            is SpecialOffer -> SearchResultItem(OFFER, item.id, item.info, item.imageShort, lastInSection, firstInSection)
            is StoreNetwork -> SearchResultItem(NETWORK, item.id,  item.name, item.logo, lastInSection, firstInSection)
            is Mall -> SearchResultItem(MALL, item.id, item.name, item.logoUrl, lastInSection, firstInSection)
            else -> throw IllegalArgumentException(item::class.java.toString())
        }
    }

    private fun defaultHint() = app.getString(R.string.search_text)


}
