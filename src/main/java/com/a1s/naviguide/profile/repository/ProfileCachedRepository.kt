/*
 * Puts a local and a remote ProfileDao behind one ProfileDao and keeps the last known profile in a
 * LiveData. observeProfile fills that LiveData from the local store, and loadProfile answers from
 * it after that. Writes go to the remote first, then to the local store, and only then refresh the
 * cached value.
 */
package com.a1s.naviguide.profile.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.data.dao.CouponDao
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.repository.dao.ProfileDao
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single

class ProfileCachedRepository(private val local: ProfileDao,
                              private val remote: ProfileDao,
                              private val couponDao: CouponDao) : ProfileDao {

    private val cachedProfile = MutableLiveData<Profile?>()

    fun observeProfile(): LiveData<Profile?> {
        // blockingGet waits on the calling thread until the local load finishes, and an error from
        // the load is thrown here.
        cachedProfile.value = local.loadProfile().blockingGet()
        return cachedProfile
    }

    override fun loadProfile(): Single<Profile> {
        // The cache is used only when it holds a non-null value; before observeProfile runs, the
        // local store is read on every call.
        return cachedProfile.value?.let {
            Log.d("REPOCACHE", "from cache!")
            Single.just(it)
        } ?: local.loadProfile()
    }

    override fun update(item: Profile): Single<Profile> {
        return remote.update(item)
                .flatMap { local.update(it) }
                .doOnSuccess { cachedProfile.postValue(it) }
    }

    override fun delete(): Completable {
        return remote.delete()
                .andThen(local.delete())
                .andThen(CompletableSource {
                    couponDao.deleteAll()
                    // The cache is set to a freshly constructed Profile rather than null, so later
                    // loadProfile calls keep answering from the cache.
                    cachedProfile.postValue(Profile())
                    it.onComplete()
                })
    }
}
