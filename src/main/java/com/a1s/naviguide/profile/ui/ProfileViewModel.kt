/*
 * Turns a shared profile LiveData into mutableProfile for the UI, which carries a profile only
 * when it has a social type. Sign-in starts in startAuth, and the activity result must then be
 * passed to handleAuthResult. That method finds the provider that claims the request code, writes
 * the provider's name on the returned user and saves the user through the repository.
 * deleteProfile clears the repository and then signs out of every provider. The observer added in
 * init is removed in onCleared.
 */
package com.a1s.naviguide.profile.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.AuthFeatureProvider
import com.a1s.naviguide.repository.dao.ProfileDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfileViewModel(private val repo: ProfileDao,
                       private val profileLiveData: LiveData<Profile?>,
                       private val authFeature: AuthFeatureProvider) : ViewModel(),
                                                                       Observer<Profile?> {

    val mutableProfile: MutableLiveData<Profile?> = MutableLiveData()

    /**
     * List order decides precedence in handleAuthResult: the first name whose flow accepts the
     * result is used.
     */
    val authProviders = listOf("facebook", "vk", "twitter", "google")

    init {
        // observeForever has no lifecycle owner, so the removal in onCleared is what detaches this
        // ViewModel from the shared LiveData.
        profileLiveData.observeForever(this)
    }

    // Only a profile linked to a social account is exposed.
    override fun onChanged(profile: Profile?) {
        mutableProfile.value = profile?.takeIf { it.socialType != null }
    }

    fun startAuth(authProviderName: String, fragment: Fragment) {
        val authProvider = authFeature.createAuthFlow(authProviderName)
        authProvider.signIn(fragment)
    }

    fun handleAuthResult(requestCode: Int, resultCode: Int, data: Intent?): Observable<Profile> {
        for (authProviderName in authProviders) {
            val authProvider = authFeature.createAuthFlow(authProviderName)
            // A new flow is created for each name, and each one is asked in turn whether it
            // handles this request code.
            if (authProvider.handleActivityResult(requestCode, resultCode, data)) {
                return authProvider.observeUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toObservable()
                        .map { profile ->
                            profile.apply {
                                // Writing the provider name, for example "vk", means the saved
                                // profile passes the socialType filter in onChanged.
                                socialType = authProviderName
                            }
                        }
                        .flatMap { profile ->
                            repo.update(profile)
                                    .toObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
            }
        }
        // When no provider accepts the result, the returned Observable completes without emitting
        // a profile.
        return Observable.empty()
    }

    fun deleteProfile(): Completable {
        return repo.delete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Sign-out runs only after the repository delete completes; if the delete
                    // fails, every provider stays signed in.
                    for (authProviderName in authProviders) {
                        val authProvider = authFeature.createAuthFlow(authProviderName)
                        authProvider.signOut()
                    }
                }
    }

    override fun onCleared() {
        profileLiveData.removeObserver(this)
    }
}
