/*
 * Fetches the category list from the API, asking only for the listed fields, and unwraps the
 * response body into its list.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllReader
import io.reactivex.Observable

class CategoryRemoteSource(private val api: Api) : AllReader<List<Network>> {

    override fun findAll(): Observable<List<Network>> {
        // The names go as one comma-separated value.
        val fields =
            "id,name,logo,image,network_count,offer_count,order"
        val parameters = mapOf("fields" to fields)
        return api.getCategoryList(parameters)
            .map { it.responseData!!.list }
    }

}
