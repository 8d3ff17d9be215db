/*
 * Keeps the profile as one Gson JSON string in SharedPreferences under KEY. update writes it and
 * returns the same object, and delete removes the key. All three operations do their work only
 * when subscribed.
 */
package com.a1s.naviguide.profile.repository

import android.content.SharedPreferences
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.repository.dao.ProfileDao
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The signed-in profile kept on the device. With nobody signed in it loads an empty Profile.
 */
class ProfileLocalRepository(private val prefs: SharedPreferences, private val gson: Gson) : ProfileDao {

    override fun loadProfile(): Single<Profile> = Single.fromCallable {
        prefs.getString(KEY, null)?.let { gson.fromJson(it, Profile::class.java) } ?: Profile()
    }

    override fun update(item: Profile): Single<Profile> = Single.fromCallable {
        // apply queues the disk write, so the Single succeeds before the value reaches disk,
        // although reads in this process already see it.
        prefs.edit().putString(KEY, gson.toJson(item)).apply()
        item
    }

    override fun delete(): Completable = Completable.fromAction { prefs.edit().remove(KEY).apply() }

    private companion object {
        const val KEY = "com.a1s.naviguide.PROFILE"
    }
}
