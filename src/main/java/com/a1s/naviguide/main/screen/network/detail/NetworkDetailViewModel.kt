/*
 * Holds the three results of the network detail screen. Each load call subscribes to one
 * repository's findAll stream with the shared scheduler transform. Every emitted value is written
 * into the matching LiveData, while errors are only printed. All subscriptions share one
 * CompositeDisposable, which onCleared clears so that no callbacks arrive after the view model
 * ends.
 */
package com.a1s.naviguide.main.screen.network.detail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.repository.AllReader
import com.dortavia.utils.applySchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class NetworkDetailViewModel(application: Application,
        private val networkRepo: AllReader<StoreNetwork>,
        private val offerListRepo: AllReader<List<SpecialOffer>>,
        private val similarRepo: AllReader<List<StoreNetwork>>): AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    val networkLiveData = MutableLiveData<StoreNetwork>()

    val offersLiveData = MutableLiveData<List<SpecialOffer>>()

    val similarLiveData = MutableLiveData<List<StoreNetwork>>()

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Does the same as load(networkRepo, networkLiveData), written out separately.
     */
    fun loadNetwork() {
        disposables.add(networkRepo.findAll()
                .applySchedulers()
                .subscribe(Consumer { networkLiveData.value = it },
                        Consumer { it.printStackTrace() }))

    }

    fun loadOffers() {
        load(offerListRepo, offersLiveData)
    }

    fun loadSimilar() {
        load(similarRepo, similarLiveData)
    }

    /**
     * Each call adds a new subscription, so calling a load twice leaves two streams writing into
     * the same LiveData.
     */
    private fun <T> load(repo: AllReader<T>, liveData: MutableLiveData<T>) {
        disposables.add(repo.findAll()
                .applySchedulers()
                .subscribe(Consumer { liveData.value = it },
                        Consumer { it.printStackTrace() }))
    }
}
