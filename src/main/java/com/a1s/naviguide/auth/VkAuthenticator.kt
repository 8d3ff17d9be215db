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
import com.vk.sdk.a.c.v
import com.vk.sdk.a.c.z
import com.vk.sdk.a.g
import io.reactivex.Single
import java.util.concurrent.Callable

class VkAuthenticator : AuthFlow {
  private var accessToken: com.vk.sdk.b_2? = null
  private var authError: com.vk.sdk.a.c_2? = null

  override fun start(appContext: Context) {
    com.vk.sdk.f.a(appContext)
  }

  override fun attachFragment(fragment: Fragment) {
    with(fragment) {
      // The request code comes from the same Authorization value whose name is passed as the
      // request type.
      startActivityForResult(Intent(q(), VKServiceActivity::class.java).apply {
        putExtra("arg1", VKServiceActivity.a_2.Authorization.name)
        putExtra("arg4", com.vk.sdk.f.a())
        // Requests the "offline" and "email" scopes together.
        putStringArrayListExtra("arg2", arrayListOf("offline", "email"))
      }, VKServiceActivity.a_2.Authorization.a())
    }
  }

  override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Each outcome clears the other field, so at most one of accessToken and authError is set
    // afterwards.
    return com.vk.sdk.f.a(requestCode, resultCode, data, object : com.vk.sdk.d<com.vk.sdk.b_2>() {
      override fun a(token: com.vk.sdk.b_2?) {
        accessToken = token
        authError = null
        Log.d("AUTH", "success")
      }

      override fun a(error: com.vk.sdk.a.c_2?) {
        authError = error
        accessToken = null
        Log.d("AUTH", "error $authError")
      }
    })
  }

  override fun observeUser(): Single<Profile> = when {
    // An error wins over a token, so a stale token is never used once an error has been recorded.
    authError != null -> when (authError?.d) {
      // -102: the user canceled the authorization
      -102 -> Single.error(AuthCanceledException())
      else -> Single.error(AuthFailedException("VK auth was failed"))
    }
    accessToken == null -> Single.error(AuthFailedException("VK access token is null"))
    else -> Single.fromCallable(Callable { VkAuthenticator.loadProfile(accessToken) })
  }

  override fun cancel() {
    // After cancel, observeUser fails with "VK access token is null" until a new result arrives.
    accessToken = null
    authError = null
    com.vk.sdk.f.c()
  }

  companion object {
    fun loadProfile(token: com.vk.sdk.b_2?): Profile {
      Log.d("AUTH", "getVkProfile")
      // The same token field c is sent as user_ids and stored as socialId; email and socialId are
      // taken from the token, not from the profile request.
      return fetchDetailedProfile(token?.c)
          .apply {
            email = token?.g_3
            socialId = token?.c
          }
          .apply { Log.d("AUTH", this.toString()) }
    }

    private fun fetchDetailedProfile(userId: String?): Profile {
      Log.d("AUTH", "requestDetailedVkProfileSync")
      val profile = Profile()

      com.vk.sdk.a.a_2.a()
          .a(com.vk.sdk.a.d.a("user_ids", userId, "fields", "bdate,contacts,city,photo_max,sex"))
          .b(ProfileCallback(profile))

      // This is the object ProfileCallback writes into; fields keep their defaults unless the
      // callback has run.
      return profile
    }

    private class ProfileCallback(private val profile: Profile) : com.vk.sdk.a.f.a_2() {
      override fun a(response: g?) {
        // Only the first user in the list is read; a null response or payload fails the cast and
        // throws.
        val user = (response?.d as z<*>).a(0) as v
        with(profile) {
          // Joins d and e with one space, e.g. "Ann" and "Lee" give "Ann Lee".
          name = String.format("%s %s", user.d, user.e)
          phone = user.P
          avatar = user.n_2
          region = user.v?.b
          birthDate = DateUtils.parseDate(user.u, "dd.M.yyyy")
          // Any value other than 1 or 2 leaves gender null.
          gender = when (user.aj) {
            1 -> Profile.Gender.FEMALE
            2 -> Profile.Gender.MALE
            else -> null
          }
        }
      }

      override fun a(error: com.vk.sdk.a.c_2?) {
        Log.d("AUTH", "requestDetailedVkProfileSync error")
        // The error is thrown as a plain Exception carrying its string form, instead of leaving
        // the profile partly filled.
        throw Exception("$error")
      }
    }
  }
}
