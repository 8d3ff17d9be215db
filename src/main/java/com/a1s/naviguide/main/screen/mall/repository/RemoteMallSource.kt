/*
 * Fetches one mall by id from the API, asking only for the listed fields, and unwraps the response
 * body into the Mall.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Mall
import io.reactivex.Observable
import io.reactivex.functions.Function

class RemoteMallSource
(
    private val api: Api,
    private val id: Long
) : AllReader<Mall> {

    private class MallResponseMapper : Function<Response<Mall>, Mall> {
        override fun apply
                    (response: Response<Mall>): Mall {
            // A response without data throws here, and the Observable ends with that error.
            return response.responseData!!
        }
    }

    override fun findAll(): Observable<Mall> {
        return api.getMall(id, mapOf("fields" to "name,description,logo_url,image_url,geolocation,subway,subway_color,address,contact_info,schedule,info,floors"))
                .map(MallResponseMapper())
    }

}
