/*
 * Wires up the profile module. It builds a cached profile repository from the local profile DAO, a
 * remote repository over deps.api and the coupon DAO, and exposes that repository, the profile and
 * coupon fragments, a coupon-detail intent and the observed profile through FragmentFeature.
 * attachContext registers this object as a process-wide singleton. ProfileFragment reads that
 * singleton through getInstance, so attachContext must run before the screen is used, and it may
 * run only once.
 */
package com.a1s.naviguide.profile

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.a1s.naviguide.data.DataComponent
import com.a1s.naviguide.data.ResourceCache
import com.a1s.naviguide.data.UrlRewriter
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.AuthFeatureProvider
import com.a1s.naviguide.feature.FragmentFeature
import com.a1s.naviguide.profile.coupon.CouponDetailActivity
import com.a1s.naviguide.profile.coupon.CouponListFragment
import com.a1s.naviguide.profile.ui.ProfileFragment
import com.a1s.naviguide.profile.repository.ProfileCachedRepository
import com.a1s.naviguide.profile.repository.ProfileRemoteRepository
import com.a1s.naviguide.repository.dao.ProfileDao

class ProfileFeature(
    val deps: DataComponent,
    profileLocalRepo: ProfileDao,
    val urlMapper: UrlRewriter,
    val authFeature: AuthFeatureProvider,
    val profileRouter: ProfileRouter
) : FragmentFeature {

    /**
     * Opens coupon details for the given id, always passing false as the third argument.
     */
    override fun createIntent(context: Context, id: Long): Intent = CouponDetailActivity.createIntent(context, id, false)

    /**
     * Each read builds a new fragment, so callers get a separate instance per access.
     */
    override val profileFragment: Fragment
        get() = ProfileFragment()

    override val couponsFragment: Fragment
        get() = CouponListFragment()

    /**
     * The initializer runs during construction, so it is ready before any caller can read
     * profileData or repository.
     */
    private val profileRepository = ProfileCachedRepository(
        profileLocalRepo,
        ProfileRemoteRepository(deps.api),
        deps.database.couponDao()
    )

    /**
     * This is the same cached repository typed as ProfileDao, so reads and writes here share its
     * caching with profileData.
     */
    val repository: ProfileDao = profileRepository

    fun getCouponsStorage(): ResourceCache = deps.getCache("coupons")

    override val profileData: LiveData<Profile?>
        get() = profileRepository.observeProfile()

    override fun attachContext(appContext: Context) {
        // check throws IllegalStateException on a second call, even with a different context.
        check(instance == null) { "Profile feature already initialized" }
        instance = this
    }

    companion object {

        /**
         * Stays null until attachContext runs, so getInstance returns null before that.
         */
        private var instance: ProfileFeature? = null

        fun getInstance(): ProfileFeature? = instance
    }
}
