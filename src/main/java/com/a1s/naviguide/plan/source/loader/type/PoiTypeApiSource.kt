/*
 * Reads all POI categories from the API. A null responseData makes the !! throw inside map, and
 * RxJava emits that as an error.
 */
package com.a1s.naviguide.plan.source.loader.type

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Category
import io.reactivex.Observable

class PoiTypeApiSource(
    private val api: Api,
) : AllReader<List<Category>> {

    override fun findAll(): Observable<List<Category>> {
        return api.getPoiTypes()
            .map { it.responseData!!.list }
    }
}
