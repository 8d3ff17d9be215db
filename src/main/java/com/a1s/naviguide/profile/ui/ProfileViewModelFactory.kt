/*
 * Builds a ProfileViewModel from the ProfileFeature instance's repository, profile LiveData and
 * auth feature, whatever modelClass is asked for, and it throws if getInstance returns null.
 */
package com.a1s.naviguide.profile.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.a1s.naviguide.profile.ProfileFeature

class ProfileViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val feature = ProfileFeature.getInstance()!!
        @Suppress("UNCHECKED_CAST")
        return ProfileViewModel(feature.repository,
                feature.profileData,
                feature.authFeature) as T
    }
}
