package com.a1s.naviguide.feature.auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.a1s.naviguide.entity.Profile
import io.reactivex.Single

/**
 * Activity results are passed in through handleActivityResult, and the flow is stopped with
 * cancel.
 */
interface AuthFlow {

    fun observeUser(): Single<Profile>

    fun start(context: Context)

    fun attachFragment(fragment: Fragment)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean

    fun cancel()

}
