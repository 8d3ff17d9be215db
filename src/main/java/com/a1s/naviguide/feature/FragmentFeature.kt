/*
 * Supplies profile and coupons fragments, profile data as LiveData that may hold null, and Intents
 * keyed by coupon id.
 */
package com.a1s.naviguide.feature

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.a1s.naviguide.entity.Profile

interface FragmentFeature : ContextAware {

    val profileFragment: Fragment

    val couponsFragment: Fragment

    val profileData: LiveData<Profile?>

    fun createIntent(context: Context, couponId: Long): Intent

}
