/*
 * Fetches a schema by id from the API and unwraps the response; a response without data throws in
 * the map step, so the stream ends with an error.
 */
package com.a1s.naviguide.plan.data

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.repository.ByIdReader
import com.a1s.naviguide.entity.Schema
import io.reactivex.Observable

class SchemaApiRepository(
        private val api: Api
) : ByIdReader<Schema> {
    override fun findById(id: Long): Observable<Schema> {
        return api.getSchema(id).map(SchemaResponseUnwrapper::toSchema)
    }

    private object SchemaResponseUnwrapper {
        fun toSchema(response: Response<Schema>): Schema = response.responseData!!
    }
}
