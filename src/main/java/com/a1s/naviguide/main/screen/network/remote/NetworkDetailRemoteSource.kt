/*
 * Fetches one network's detail from the API for the fixed networkId and unwraps the response body.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable

class NetworkDetailRemoteSource(
    private val api: Api,
    private val networkId: Long
) : AllReader<StoreNetwork> {

    override fun findAll(): Observable<StoreNetwork> {
        // Dotted names request fields of the nested store and its mall in the same call.
        val fields = "all,store.geolocation,store.floor,store.mall.name,store.mall.logo"
        return api.getNetwork(networkId, fields)
            .map { it.responseData!! }
    }

}
