/*
 * Signs a user in with the Twitter SDK and loads a Profile from the account's verified
 * credentials. initialize must run first, since it sets up Twitter before the lazily created auth
 * client is touched. signIn routes the result back through the hosting activity, and the authorize
 * callback marks success. handleActivityResult forwards the result to the client and records a
 * cancel, and observeUser then fetches the account. signOut clears both flags and cancels any
 * pending authorize.
 */
package com.a1s.naviguide.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.auth.AuthCanceledException
import com.a1s.naviguide.feature.auth.AuthFailedException
import com.a1s.naviguide.feature.auth.AuthFlow
import com.a1s.naviguide.feature.auth.FragmentResultListener
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Single
import java.io.IOException

class TwitterAuthProvider : AuthFlow {

    override fun initialize(appContext: Context) {
        Twitter.initialize(TwitterConfig.Builder(appContext)
                .twitterAuthConfig(TwitterAuthConfig(
                        appContext.getString(R.string.com_twitter_sdk_android_CONSUMER_KEY),
                        appContext.getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET))
                )
                .debug(false)
                .build())
    }

    /**
     * Lazy so the client is created on first use, after initialize() has set up Twitter.
     */
    private val authClient by lazy { TwitterAuthClient() }

    override fun signIn(fragment: Fragment) {
        val activity = fragment.activity
        // The activity must implement FragmentResultListener and receives the client's request
        // code and the fragment before authorize starts; any other activity makes signIn throw a
        // RuntimeException.
        if (activity is FragmentResultListener) {
            // Cancelling first drops any authorize still pending from an earlier attempt.
            authClient.cancelAuthorize()
            activity.onFragmentResult(authClient.requestCode, fragment)
            authClient.authorize(fragment.activity, object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>) {
                    signedIn = true
                }

                override fun failure(exception: TwitterException) {
                    signedIn = false
                }
            })
        } else {
            throw RuntimeException("Activity must implement ${FragmentResultListener::class.java.simpleName}")
        }
    }

    private var signedIn = false
    private var canceled = false

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == authClient.requestCode) {
            authClient.onActivityResult(requestCode, resultCode, data)
            // Any code other than RESULT_OK counts as a cancel, and in observeUser a cancel takes
            // precedence over signedIn.
            canceled = resultCode != Activity.RESULT_OK
            return true
        }
        return false
    }

    override fun observeUser(): Single<Profile> {
        return if (canceled) {
            Single.error(AuthCanceledException())
        } else if (signedIn) {
            Single.fromCallable {
                val account = try {
                    val client = TwitterCore.getInstance().apiClient
                    // The arguments skip entities and status but ask for the email. The call
                    // blocks, so it runs on the subscribing thread.
                    val response = client.accountService.verifyCredentials(false, true, true).execute()
                    if (response.isSuccessful) {
                        response.body()!!
                    } else {
                        throw AuthFailedException("accountService returned ${response.code()}")
                    }
                } catch (e: IOException) {
                    // Network errors and non-success HTTP codes both surface as
                    // AuthFailedException.
                    throw AuthFailedException(e)
                }
                val profile = Profile()
                profile.name = account.name
                profile.socialId = account.idStr
                profile.email = account.email
                // Dropping the size suffix turns, for example, .../abc_normal.jpg into
                // .../abc.jpg, the full-size image Twitter serves under that name.
                profile.avatar = account.profileImageUrl?.replace("_normal", "")
                profile.region = account.location
                profile
            }
        } else {
            // Reached when the authorize callback has not reported success, including before any
            // signIn.
            Single.error(AuthFailedException("user not signed in"))
        }
    }

    override fun signOut() {
        signedIn = false
        canceled = false
        authClient.cancelAuthorize()
    }

}
