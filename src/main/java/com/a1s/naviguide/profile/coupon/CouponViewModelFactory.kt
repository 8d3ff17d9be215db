/*
 * Wires a CouponViewModel for one coupon id from ProfileFeature's dependencies. It needs
 * ProfileFeature.getInstance() to be non-null when create runs.
 */
package com.a1s.naviguide.profile.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.coupon.repo.LocalVenueDao
import com.a1s.naviguide.profile.coupon.repo.RemoteVenueDao

/**
 * Builds a CouponViewModel over a CouponRepository that joins the local and remote coupon sources;
 * isSaved goes to that repository as localFirst.
 */
class CouponViewModelFactory(
    private val couponId: Long,
    private val isSaved: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val profileFeature = ProfileFeature.getInstance()!!
        val dao = profileFeature.deps.database.couponDao()
        val localRepo = LocalVenueDao(dao)
        val api = profileFeature.deps.api
        val remoteRepo = RemoteVenueDao(api)
        val repository = CouponRepository(localRepo, remoteRepo, isSaved)
        // Besides the joined repository, the view model gets the coupons storage as its file
        // downloader and the profile repository for the social-id check.
        return CouponViewModel(
            couponId,
            repository,
            profileFeature.getCouponsStorage(),
            profileFeature.repository
        ) as T
    }
}
