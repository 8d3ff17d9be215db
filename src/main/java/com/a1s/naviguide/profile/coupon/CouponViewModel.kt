/*
 * Loads a single coupon by id through a VenueDao and acts on it, keeping the loaded Card in
 * coupon. addCurrentCoupon and downloadCouponFile read coupon.value, so they need a load to have
 * delivered a card first. deleteCoupon and observeProfileActive do not use the loaded card.
 */
package com.a1s.naviguide.profile.coupon

import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.data.ResourceCache
import com.a1s.naviguide.repository.dao.ProfileDao
import com.a1s.naviguide.repository.dao.VenueDao
import com.a1s.naviguide.entity.Card
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CouponViewModel(
    private val couponId: Long,
    private val repo: VenueDao,
    private val downloader: ResourceCache,
    private val profileRepo: ProfileDao
) : StateViewModel() {
    val coupon = MutableLiveData<Card>()

    override fun createLoadRequest(): Disposable {
        return repo.loadCoupon(couponId)
            .subscribe({
                // Every emission overwrites coupon and sets CONTENT. An error sets ERROR and
                // leaves the last card in place.
                coupon.setValue(it)
                mutableState.setValue(LoadState.CONTENT)
            }, {
                mutableState.setValue(LoadState.ERROR)
                it.printStackTrace()
            })
    }

    fun deleteCoupon(): Completable{
        return repo.deleteById(couponId)
    }

    fun observeProfileActive(): Single<Boolean> {
        return profileRepo.loadProfile()
            .map {
                // The profile counts as active when it has a social id. The check runs on io, and
                // the result arrives on the main thread.
                it.hasSocialId()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun addCurrentCoupon(): Completable {
        // With no coupon loaded, this returns a Completable that fails with NullPointerException
        // rather than throwing at the call.
        return coupon.value?.let {
            repo.insertCoupon(it)
        } ?: Completable.error(NullPointerException())
    }

    fun downloadCouponFile(): Single<String> {
        // url is read when the method is called, not at subscription. If it is null, or findPath
        // returns null, the !! inside fromCallable makes the Single fail with
        // NullPointerException.
        val url = coupon.value?.pkpass
        return Single
            .fromCallable {
                downloader.findPath(url!!)!!
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
