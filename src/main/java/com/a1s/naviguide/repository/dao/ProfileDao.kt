package com.a1s.naviguide.repository.dao

import com.a1s.naviguide.entity.Profile
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Single stored profile; clearProfile removes it.
 */
interface ProfileDao {
    fun loadProfile(): Single<Profile>

    fun saveProfile(profile: Profile): Single<Profile>

    fun clearProfile(): Completable
}
