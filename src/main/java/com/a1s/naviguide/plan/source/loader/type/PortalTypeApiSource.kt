/*
 * Reads all portal subcategories from the API. A null responseData makes the !! throw inside map,
 * and RxJava emits that as an error.
 */
package com.a1s.naviguide.plan.source.loader.type

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.entity.Subcategory
import io.reactivex.Observable

class PortalTypeApiSource(
    private val api: Api,
) : AllReader<List<Subcategory>> {

    override fun findAll(): Observable<List<Subcategory>> {
        return api.getPortalTypes()
            .map { it.responseData!!.list }
    }
}
