/*
 * Holds one loading result per offer screen and splits each posted Resource into separate status,
 * data, extra and error live data. Subclasses post through mutableResult; an observer attached
 * forever at construction copies the parts, and onCleared detaches it.
 */
package com.dortavia.main.screen.offer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.a1s.naviguide.utils.state.LoadState

open class BaseOfferViewModel<T, R>(application: Application) : AndroidViewModel(application) {

    private val result = MutableLiveData<Resource<T, R>>()
    private val status = MutableLiveData<LoadState>()
    private val data = MutableLiveData<T?>()
    private val extra = MutableLiveData<R?>()
    private val error = MutableLiveData<Throwable?>()

    // Splits every posted resource into its separate live data parts.
    private val observer = Observer<Resource<T, R>> { it?.let { res ->
        data.setValue(res.data)
        extra.setValue(res.extra)
        error.setValue(res.error)
        status.setValue(res.status)
    }}

    init {
        // Set first, so the observer gets it at once on attach.
        result.setValue(Resource.notInitialized())
        result.observeForever(observer)
    }

    fun getResult() = result as LiveData<Resource<T, R>>

    protected val mutableResult get() = result

    protected val app get() = getApplication<Application>()

    override fun onCleared() {
        // A forever observer has no lifecycle, so it must be removed by hand.
        result.removeObserver(observer)
    }
}
