/*
 * Loads offers of the nearest mall once a location update arrives, falling back to a prompt when
 * location is off. setProvider must run before load or requestLocation, both of which pass a
 * LocationListener to the provider; an active update triggers loadNearby, which builds a
 * NearestOffersRepo and posts loading, content, no-content or error. The title starts as the
 * nearby header and switches to the mall name on success.
 */
package com.dortavia.main.screen.offer

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.listeners.MallOffersReader
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.navigation.LocationUpdate
import com.a1s.naviguide.main.navigation.LocationController
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.a1s.naviguide.main.screen.offer.nearby.NearestOffersRepo
import com.dortavia.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class NearbyOffersViewModel(
    application: Application,
    private val offerListRepo: MallOffersReader,
    private val mallListRepo: AllReader<List<Mall>>
) : OfferListViewModel(application) {

    /**
     * Null until setProvider; load and requestLocation throw on the non-null assertion if called
     * earlier.
     */
    private var provider: LocationController? = null

    private val state = MutableLiveData<OfferListState>()
    private val disposables = CompositeDisposable()

    override val title = MutableLiveData<String?>().apply { setValue(app.getString(R.string.offers_header_nearby)) }

    fun setProvider(provider: LocationController) {
        this.provider = provider
    }

    fun requestLocation() {
        provider!!.requestSingleUpdate(LocationListener(provider!!))
    }

    override fun load() {
        this.provider!!.requestSingleUpdateNow(LocationListener(this.provider!!))
    }

    private fun loadNearby(provider: LocationController) {
        disposables.clear()
        // Built per load so the search uses the current provider.
        val nearby = NearestOffersRepo(offerListRepo, mallListRepo, provider)
        mutableResult.setValue(Resource.loading())
        // Each emission is a mall with its offers; the title is set to that mall's name before the
        // list is judged empty or not.
        disposables += nearby.findAll().applySchedulers().subscribe({ (mall, offers) ->
            title.setValue(app.getString(R.string.offers_header_nearby_mall, mall.name))
            if (offers.isEmpty()) {
                val icon = R.drawable.ic_near_me
                val name = app.getString(R.string.offers_null_nearby, mall.name)
                mutableResult.setValue(Resource.noContent(OfferTab(name, icon)))
            } else {
                mutableResult.setValue(Resource.content(OfferListViewModel.OfferListContent(items = offers, categories = null)))

            }
        }, { throwable ->
            mutableResult.setValue(Resource.error(throwable))
            Log.d("OFFER_LIST", "nearby error: $throwable")
        })
    }

    // Empty list that asks the user to enable location.
    private fun showLocationPrompt() {
        // Posted as content with requestLocation set rather than as an error or no-content.
        mutableResult.setValue(Resource.content(OfferListViewModel.OfferListContent(
                items = emptyList(),
                categories = null,
                requestLocation = true)))
    }

    override fun onCleared() {
        super.onCleared()
        // Unlike clear, dispose also disposes anything added afterwards.
        disposables.dispose()
    }

    private inner class LocationListener(
        private val provider: LocationController
    ) : LocationController.LocationObserver {

        override fun onLocationUpdate(update: LocationUpdate) {
            if (update.isActive) loadNearby(provider) else showLocationPrompt()
        }
    }
}
