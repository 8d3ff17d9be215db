/*
 * Schema storage: read one by id as a Single, insert one.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Schema
import io.reactivex.Single

interface RouteDao {

    fun get(id: Long): Single<Schema>

    fun insert(entity: Schema)
}
