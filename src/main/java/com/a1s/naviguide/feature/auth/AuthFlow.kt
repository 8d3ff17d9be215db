package com.a1s.naviguide.feature.auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.a1s.naviguide.entity.Profile
import io.reactivex.Single

/**
 * Activity results are passed in through handleActivityResult, and the user is signed out with
 * signOut.
 */
interface AuthFlow {

    fun observeUser(): Single<Profile>

    fun initialize(context: Context)

    fun signIn(fragment: Fragment)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean

    fun signOut()

}
