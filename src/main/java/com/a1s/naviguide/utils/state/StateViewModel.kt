package com.a1s.naviguide.utils.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortavia.utils.Reloadable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel that tracks the [LoadState] of its data.
 */
abstract class StateViewModel : ViewModel(), Reloadable {
    /**
     * Starts with a null value, not NOT_INITIALIZED, until load() or a subclass sets a state.
     */
    private val _state: MutableLiveData<LoadState> = MutableLiveData()
    private val disposables = CompositeDisposable()

    protected val mutableState: MutableLiveData<LoadState> get() = _state

    fun load() {
        _state.value = LoadState.LOADING
        // A null request leaves the state at LOADING until a subclass changes it through
        // mutableState.
        createLoadRequest()?.let { disposables.add(it) }
    }

    /**
     * Reloads if current [state] is [LoadState.ERROR]
     */
    override fun reload() {
        // Only ERROR triggers a reload, so calls during LOADING or CONTENT are ignored.
        if (state.value == LoadState.ERROR) {
            load()
        }
    }

    val state: LiveData<LoadState> get() = _state

    protected fun clearDisposables() = disposables.clear()

    protected fun addDisposable(sub: Disposable) {
        disposables.add(sub)
    }

    /**
     * dispose() rather than clear(): anything added afterwards is disposed at once.
     */
    override fun onCleared() = disposables.dispose()

    /**
     * Creates disposable for loading data, or null if there is nothing to load.
     */
    protected abstract fun createLoadRequest(): Disposable?
}
