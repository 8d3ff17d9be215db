/*
 * Runs VK sign-in through the VK SDK: signIn starts the authorization activity,
 * handleActivityResult stores either the token or the error, and observeUser turns that stored
 * state into a Single of Profile. Each callback sets one field and clears the other, so at most
 * one of them is non-null. handleActivityResult must have received a result before observeUser is
 * called, or observeUser fails with the null-token error.
 */
package com.a1s.naviguide.auth

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.auth.AuthCanceledException
import com.a1s.naviguide.feature.auth.AuthFailedException
import com.a1s.naviguide.feature.auth.AuthFlow
import com.dortavia.utils.DateUtils
import com.vk.sdk.VKServiceActivity
import com.vk.sdk.api.model.VKApiUserFull
import com.vk.sdk.api.model.VKList
import com.vk.sdk.api.VKResponse
import io.reactivex.Single
import java.util.concurrent.Callable

class VkAuthenticator : AuthFlow {
  /**
   * Set by onResult. Cleared by onError and signOut. observeUser reads it when the Callable runs.
   */
  private var accessToken: com.vk.sdk.VKAccessToken? = null
  /**
   * Set by onError. Cleared by onResult and signOut. observeUser checks it before the token.
   */
  private var authError: com.vk.sdk.api.VKError? = null

  override fun initialize(appContext: Context) {
    com.vk.sdk.VKSdk.initialize(appContext)
  }

  /**
   * The request code is the Authorization type's outerCode, so the host must pass the matching
   * result on to handleActivityResult.
   */
  override fun signIn(fragment: Fragment) {
    with(fragment) {
      startActivityForResult(Intent(context, VKServiceActivity::class.java).apply {
        putExtra("arg1", VKServiceActivity.VKServiceType.Authorization.name)
        putExtra("arg4", com.vk.sdk.VKSdk.isCustomInitialize())
        putStringArrayListExtra("arg2", arrayListOf("offline", "email"))
      }, VKServiceActivity.VKServiceType.Authorization.outerCode)
    }
  }

  /**
   * Returns what VKSdk.onActivityResult returns. The callback only records state, which
   * observeUser reads later.
   */
  override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    return com.vk.sdk.VKSdk.onActivityResult(requestCode, resultCode, data, object : com.vk.sdk.VKCallback<com.vk.sdk.VKAccessToken> {
      override fun onResult(token: com.vk.sdk.VKAccessToken?) {
        accessToken = token
        authError = null
        Log.d("AUTH", "success")
      }

      override fun onError(error: com.vk.sdk.api.VKError?) {
        authError = error
        accessToken = null
        Log.d("AUTH", "error $authError")
      }
    })
  }

  /**
   * A stored error wins over any token. The Callable reads accessToken only when it runs, at
   * subscription, so it sees the field's value at that moment.
   */
  override fun observeUser(): Single<Profile> = when {
    authError != null -> when (authError?.errorCode) {
      // -102: the user canceled the authorization
      -102 -> Single.error(AuthCanceledException())
      else -> Single.error(AuthFailedException("VK auth was failed"))
    }
    accessToken == null -> Single.error(AuthFailedException("VK access token is null"))
    else -> Single.fromCallable(Callable { VkAuthenticator.loadProfile(accessToken) })
  }

  override fun signOut() {
    // After signOut, observeUser fails with "VK access token is null" until a new result arrives.
    accessToken = null
    authError = null
    // Both fields are cleared before the SDK logout.
    com.vk.sdk.VKSdk.logout()
  }

  companion object {
    /**
     * Blocks until the users.get request has run, because fetchDetailedProfile executes it
     * synchronously.
     */
    fun loadProfile(token: com.vk.sdk.VKAccessToken?): Profile {
      Log.d("AUTH", "getVkProfile")
      // The same token userId is sent as user_ids and stored as socialId; email and socialId are
      // taken from the token, not from the profile request.
      return fetchDetailedProfile(token?.userId)
          .apply {
            email = token?.email
            socialId = token?.userId
          }
          .apply { Log.d("AUTH", this.toString()) }
    }

    /**
     * Returns a fresh Profile that ProfileCallback has filled in, or that the callback has thrown
     * from, by the time the synchronous call returns.
     */
    private fun fetchDetailedProfile(userId: String?): Profile {
      Log.d("AUTH", "requestDetailedVkProfileSync")
      val profile = Profile()

      com.vk.sdk.api.VKApi.users()
          .get(com.vk.sdk.api.VKParameters.from("user_ids", userId, "fields", "bdate,contacts,city,photo_max,sex"))
          .executeSyncWithListener(ProfileCallback(profile))

      return profile
    }

    private class ProfileCallback(private val profile: Profile) : com.vk.sdk.api.VKRequest.VKRequestListener() {
      override fun onComplete(response: VKResponse?) {
        // Uses only the first user in the list, which is the one asked for through the single
        // user_ids value.
        val user = (response?.parsedModel as VKList<*>).get(0) as VKApiUserFull
        with(profile) {
          // Joins first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee".
          name = String.format("%s %s", user.first_name, user.last_name)
          phone = user.mobile_phone
          avatar = user.photo_max
          region = user.city?.title
          birthDate = DateUtils.parseDate(user.bdate, "dd.M.yyyy")
          // The code 1 gives FEMALE and 2 gives MALE. Any other value, such as 0, leaves gender
          // null.
          gender = when (user.sex) {
            1 -> Profile.Gender.FEMALE
            2 -> Profile.Gender.MALE
            else -> null
          }
        }
      }

      /**
       * Turns the VK error into a thrown Exception whose message is the error's text.
       */
      override fun onError(error: com.vk.sdk.api.VKError?) {
        Log.d("AUTH", "requestDetailedVkProfileSync error")
        throw Exception("$error")
      }
    }
  }
}
