/*
 * Signs a user in through the Facebook SDK's LoginManager and then builds a Profile from two Graph
 * API calls. signIn opens the login screen, and the result comes back through
 * handleActivityResult. On first use that method registers the login callback and then feeds the
 * result to the SDK, whose callback records the access token or a cancel. observeUser reads that
 * state: a cancel or a missing token gives an error, otherwise the profile is fetched. signOut
 * resets the state and logs out of the SDK.
 */
package com.a1s.naviguide.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.auth.AuthCanceledException
import com.a1s.naviguide.feature.auth.AuthFailedException
import com.a1s.naviguide.feature.auth.AuthFlow
import com.dortavia.utils.DateUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.Single

/**
 * Обёртка вокруг Facebook SDK, взаимодействует с ним посредством [LoginManager.registerCallback]
 * и [LoginManager.logOut].
 *
 * Интегрируется в цепочку обработки onActivityResult'а через [handleActivityResult].
 */
class FacebookAuthProvider : AuthFlow {

    override fun initialize(appContext: Context) = Unit

    override fun signIn(fragment: Fragment) {
        LoginManager.getInstance()
                .logInWithReadPermissions(fragment, listOf("public_profile", "user_birthday", "email"))
    }

    /**
     * Created lazily by registerLoginCallback; the same manager and callback are reused for every
     * later result.
     */
    private var callbackManager: CallbackManager? = null

    private var accessToken: AccessToken? = null
    private var canceled = false

    /**
     * The cancel and token checks run when observeUser is called, not on subscription; the network
     * fetch runs on subscription, on whichever scheduler the caller picks.
     */
    override fun observeUser(): Single<Profile> {
        return when {
            canceled -> Single.error<Profile>(AuthCanceledException())
            accessToken == null -> Single.error<Profile>(AuthFailedException("accessToken is null"))
            else -> Single.fromCallable { fetchProfile(accessToken!!) }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Registering here, before the result is passed on, makes sure the callback exists when
        // the SDK delivers the first login result.
        if (callbackManager == null) {
            registerLoginCallback()
        }
        val handledByFacebook = callbackManager!!.onActivityResult(requestCode, resultCode, data)
        if (handledByFacebook) {
            // This overrides what the callback set: any RESULT_CANCELED result counts as a cancel,
            // even after onError.
            canceled = resultCode == Activity.RESULT_CANCELED
            return true
        }
        return false
    }

    override fun signOut() {
        canceled = false
        accessToken = null
        LoginManager.getInstance().logOut()
    }

    private fun registerLoginCallback() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                accessToken = loginResult.accessToken
                canceled = false
            }

            override fun onCancel() {
                canceled = true
            }

            override fun onError(exception: FacebookException) {
                Log.d("AUTH", "error", exception)
                accessToken = null
                canceled = false
            }
        })
    }

    companion object {

        /**
         * Runs both requests synchronously and in order, because the picture path uses the
         * socialId that the first request's callback writes into the same Profile.
         */
        private fun fetchProfile(accessToken: AccessToken): Profile {
            val profile = Profile()
            GraphRequest(accessToken, "me", Bundle().apply {
                putString("fields", "id,name,birthday,email,gender,address,cover")
            }, HttpMethod.GET, ProfileCallback(profile)).executeAndWait()
            GraphRequest(accessToken, "/" + profile.socialId + "/picture", Bundle().apply {
                // With redirect off, the response is JSON whose data.url holds the link to the 400
                // by 400 picture, which PictureCallback reads.
                putBoolean("redirect", false)
                putInt("width", 400)
                putInt("height", 400)
            }, HttpMethod.GET, PictureCallback(profile)).executeAndWait()
            return profile
        }

        private class ProfileCallback internal constructor(private val p: Profile) : GraphRequest.Callback {

            override fun onCompleted(response: GraphResponse) {
                // A response without a JSON body is treated as a failed profile request. Missing
                // fields below are stored as null through the null fallback of optString.
                val jsonObject = response.jsonObject ?: throw AuthFailedException("profile request failed")
                p.name = jsonObject.optString("name", null)
                p.email = jsonObject.optString("email", null)
                p.socialId = jsonObject.optString("id", null)
                // Parsed with the month-first pattern that the Graph API uses for birthday.
                p.birthDate = DateUtils.parseDate(jsonObject.optString("birthday", null), "MM/dd/yyyy")
                p.gender = Profile.Gender.parse(jsonObject.optString("gender", null))
            }
        }

        private class PictureCallback internal constructor(private val p: Profile) : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                p.avatar = response.jsonObject?.optJSONObject("data")?.optString("url", null)
            }
        }
    }

}
