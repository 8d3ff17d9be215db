/*
 * Fetches the mall list from the Api with a fixed set of fields, and unwraps each response into a
 * plain List<Mall> through MallListMapper.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.MallList
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Mall
import io.reactivex.Observable
import io.reactivex.functions.Function

class RemoteMallListSource
(
    private val api: Api
) : AllReader<List<Mall>> {

    private class MallListMapper : Function<Response<MallList>, List<Mall>> {
        /**
         * An empty list inside the response passes through unchanged as an empty result.
         */
        override fun apply
                    (response: Response<MallList>): List<Mall> {
            // A null responseData throws here and ends the stream with an error.
            return response.responseData!!.list
        }
    }

    override fun findAll(): Observable<List<Mall>> {
        // Only these fields are requested for each mall in the list.
        return api.getMallList("name,logo_url,image_url,geolocation,subway,subway_color,address,schedule,contact_info,description,info,floors")
            .map<List<Mall>>(MallListMapper())
    }
}
