/*
 * Signs a user in with Google Sign-In through a GoogleApiClient and turns the cached sign-in
 * result into a Profile. initialize builds the client with the email scope and starts connecting,
 * and signIn and signOut refuse to run until it is connected. handleActivityResult stores the
 * result for its own request code. observeUser maps that stored result to a Profile or an error
 * without any network call.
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
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import io.reactivex.Single

class GoogleAuthProvider : AuthFlow {

    private lateinit var googleApiClient: GoogleApiClient

    override fun initialize(appContext: Context) {
        val signInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        googleApiClient = GoogleApiClient.Builder(appContext)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build()

        // connect() is asynchronous, so a signIn right after initialize can still fail
        // ensureConnected.
        googleApiClient.connect()
    }

    override fun signIn(fragment: Fragment) {
        ensureConnected()
        fragment.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), GOOGLE_SIGN_IN_REQUEST_CODE)
    }

    private var signInResult: GoogleSignInResult? = null
    private var canceled = false

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // A cancel clears any earlier result, so observeUser reports the cancel rather than a
            // stale account.
            if (resultCode == Activity.RESULT_CANCELED) {
                canceled = true
                signInResult = null
            } else {
                canceled = false
                // Failed sign-ins are still stored, and observeUser reports them through
                // isSuccess.
                signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            }
            return true
        }
        return false
    }

    override fun observeUser(): Single<Profile> {
        // The checks run in order: cancel, then missing result, unsuccessful result and missing
        // account. Each failure gives its own AuthFailedException message.
        if (canceled) {
            return Single.error<Profile>(AuthCanceledException())
        } else {
            val signInResult = this.signInResult
            return if (signInResult != null) {
                if (signInResult.isSuccess) {
                    val signInAccount = signInResult.signInAccount
                    if (signInAccount != null) {
                        val profile = Profile()
                        profile.email = signInAccount.email
                        profile.name = signInAccount.displayName
                        profile.socialId = signInAccount.id
                        // photoUrl may be null, which leaves the avatar unset.
                        profile.avatar = signInAccount.photoUrl?.toString()
                        Single.just<Profile>(profile)
                    } else {
                        Single.error<Profile>(AuthFailedException("signInResult.signInAccount == null"))
                    }
                } else {
                    Single.error<Profile>(AuthFailedException("signInResult.isSuccess == false"))
                }
            } else {
                Single.error<Profile>(AuthFailedException("signInResult == null"))
            }
        }
    }

    override fun signOut() {
        signInResult = null
        canceled = false
        ensureConnected()
        // Revokes the app's granted access for the account, not only the local sign-in. The
        // returned pending result is not awaited.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient)
    }

    private fun ensureConnected() {
        if (!googleApiClient.isConnected)
            throw IllegalStateException("googleApiClient is not connected")
    }

    companion object {

        private val GOOGLE_SIGN_IN_REQUEST_CODE = 50
    }
}
