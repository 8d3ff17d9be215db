/*
 * Fetches a network list from the API in one of two modes chosen by the factory: networks similar
 * to a given one, or networks filtered by category.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable

class NetworkRemoteSource private constructor(
    private val api: Api,
    private val categoryId: Long?,
    private val similarId: Long?
) : AllReader<List<StoreNetwork>> {

    override fun findAll(): Observable<List<StoreNetwork>> {
        val parameters = linkedMapOf<String, String>()
        // similarId takes precedence, and the factories set only one of the two ids, so one branch
        // applies per instance.
        if (similarId != null) {
            parameters["fields"] = "name,logo,image"
            return api.getSimilarNetworkList(similarId, parameters)
                .map { it.responseData!!.list }
        } else {
            parameters["fields"] = "name,logo,offer_count"
            // If categoryId were null, no category filter would be sent and the full list would be
            // requested.
            categoryId?.let {
                parameters["category"] = it.toString()
            }
            return api.getNetworkList(parameters)
                .map { it.responseData!!.list }
        }
    }


    companion object Factory {
        fun byCategory(api: Api, categoryId: Long): NetworkRemoteSource {
            return NetworkRemoteSource(api, categoryId, null)
        }

        fun bySimilar(api: Api, similarId: Long): NetworkRemoteSource {
            return NetworkRemoteSource(api, null, similarId)
        }
    }

}
