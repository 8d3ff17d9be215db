/*
 * Loads a mall, its special offers and its stores from three readers and publishes each result
 * into its own LiveData, along with the distance from the given location to the mall. All three
 * load methods share one private subscribe helper. That helper keeps every subscription in a
 * single CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.a1s.naviguide.main.screen.mall.detail

import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.repository.AllReader
import com.dortavia.utils.DistanceCalculator
import com.dortavia.utils.applySchedulers

import io.reactivex.disposables.CompositeDisposable

class MallDetailViewModel(
    private val mallRepo: AllReader<Mall>,
    private val offerListRepo: AllReader<List<SpecialOffer>>,
    private val storeListRepo: AllReader<List<Store>>,
    private val location: Location?
) : ViewModel() {

    private val distanceCalculator = DistanceCalculator()

    val mallLiveData = MutableLiveData<Mall>()
    val storeListLiveData = MutableLiveData<List<Store>>()
    val offerListLiveData = MutableLiveData<List<SpecialOffer>>()
    val distanceLiveData = MutableLiveData<Float>()

    private val disposables = CompositeDisposable()

    /**
     * Each call adds another subscription, so calling it twice delivers every emission twice.
     */
    fun observeMall() {
        subscribe(mallRepo, mallLiveData) { mall ->
            distanceLiveData.value = distanceCalculator.distanceTo(location, mall.geolocation)
        }
    }

    fun loadOffers() {
        subscribe(offerListRepo, offerListLiveData)
    }

    fun loadStores() {
        subscribe(storeListRepo, storeListLiveData)
    }

    private fun <T> subscribe(
        repo: AllReader<T>,
        liveData: MutableLiveData<T>,
        onResult: ((T) -> Unit)? = null
    ) {
        val disposable = repo.findAll()
            .applySchedulers()
            .subscribe({
                // Assigning value requires this callback to run on the main thread. Errors only
                // print a stack trace and leave the LiveData unchanged.
                liveData.value = it
                onResult?.invoke(it)
            }, { it.printStackTrace() })
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
