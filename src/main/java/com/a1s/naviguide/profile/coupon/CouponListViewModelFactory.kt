/*
 * Builds a CouponListViewModel from ProfileFeature's dependencies: a LiveData source over the
 * database coupon DAO and a remote source over the API.
 */
package com.a1s.naviguide.profile.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.coupon.repo.LocalVenueLiveDao
import com.a1s.naviguide.profile.coupon.repo.RemoteVenueDao

class CouponListViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // ProfileFeature must already have an instance, or the !! throws here.
        val profileFeature = ProfileFeature.getInstance()!!
        val dao = profileFeature.deps.database.couponDao()
        val repo = LocalVenueLiveDao(dao)
        val api = profileFeature.deps.api
        val remoteRepo = RemoteVenueDao(api)
        // modelClass is not checked, so the cast is unchecked.
        return CouponListViewModel(repo, remoteRepo) as T
    }
}
