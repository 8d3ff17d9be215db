/*
 * Implements ProfileDao over Api. Loading unwraps the response's responseData, updating sends the
 * profile's fields as a string map, and deleting runs update with a freshly constructed Profile.
 */
package com.a1s.naviguide.profile.repository

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.repository.dao.ProfileDao
import io.reactivex.Completable
import io.reactivex.Single

class ProfileRemoteRepository(private val api: Api) : ProfileDao {

    override fun loadProfile(): Single<Profile> {
        // If responseData is null, the !! throws inside map, and the Single fails.
        return api.getUserData().map { it.responseData!! }
    }

    override fun update(item: Profile): Single<Profile> {
        // Null fields are removed before sending, so only keys with values reach the server; a
        // profile with only name and email set sends a two-entry map, and gender is sent as its
        // toString.
        return with(HashMap<String, String?>()) {
            put("name", item.name)
            put("gender", item.gender?.toString())
            put("phone", item.phone)
            put("email", item.email)
            put("socialType", item.socialType)
            put("socialId", item.socialId)
            put("avatar", item.avatar)
            put("region", item.region)
            removeNullEntries(this)
            // The cast holds because no null values remain; the Single emits the item that was
            // passed in, not data returned by the server.
            @Suppress("UNCHECKED_CAST")
            api.setUserData(this as Map<String, String>).andThen(Single.just(item))
        }
    }

    override fun delete(): Completable {
        // Only the fields that are non-null in a new Profile are sent, and the emitted profile is
        // dropped.
        return update(Profile()).ignoreElement()
    }

    private fun <K, V> removeNullEntries(map: HashMap<K, V>) {
        val iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value == null) {
                iterator.remove()
            }
        }
    }
}
