/*
 * Shows the user's coupon list by watching the local coupon LiveData and refreshing it from the
 * remote source. createLoadRequest first registers this view model as a forever observer of the
 * local store, then loads coupons remotely and writes them into that store. The UI is therefore
 * updated through onChanged, not through the remote callback, and onCleared removes the observer.
 */
package com.a1s.naviguide.profile.coupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.a1s.naviguide.repository.dao.VenueDao
import com.a1s.naviguide.repository.dao.VenueLiveDao
import com.a1s.naviguide.entity.Card
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CouponListViewModel(
    private val repo: VenueLiveDao,
    private val remoteRepo: VenueDao
) : StateViewModel(), Observer<List<Card>> {
    private val mutableCoupons = MutableLiveData<List<Card>>()

    val coupons: LiveData<List<Card>> = mutableCoupons


    /**
     * A null list is ignored. An empty list sets NO_CONTENT, and any other list sets CONTENT.
     */
    override fun onChanged(t: List<Card>?) {
        t?.let {
            mutableCoupons.setValue(it)
            mutableState.setValue(if(it.isEmpty()) LoadState.NO_CONTENT else LoadState.CONTENT)
        }
    }

    override fun createLoadRequest(): Disposable {
        repo.observeCoupons().observeForever(this)
        return remoteRepo.loadCoupons()
            .subscribe({
                // Replacing the stored coupons fires the LiveData again, and onChanged then
                // publishes the new list.
                repo.insertCoupons(it)
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            },
                { throwable ->
                    throwable.printStackTrace()
                })
    }

    override fun onCleared() {
        repo.observeCoupons().removeObserver(this)
        super.onCleared()
    }
}
