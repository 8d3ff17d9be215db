/*
 * Single-profile store that loads and updates the profile through Single and deletes it through
 * Completable.
 */
package com.a1s.naviguide.repository.dao

import com.a1s.naviguide.entity.Profile
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Single stored profile; delete removes it.
 */
interface ProfileDao {
    fun loadProfile(): Single<Profile>

    fun update(item: Profile): Single<Profile>

    fun delete(): Completable
}
