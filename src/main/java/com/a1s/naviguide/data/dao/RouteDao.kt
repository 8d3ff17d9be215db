package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Schema
import io.reactivex.w

/**
 * Holds Schema entities by id, the type getSchema returns.
 */
interface RouteDao {

    fun getById(id: Long): w<Schema>

    fun insert(entity: Schema)
}
