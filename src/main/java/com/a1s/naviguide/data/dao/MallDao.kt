/*
 * Mall storage: read all malls or one by id as a Single, insert one or many, and delete all.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Mall
import io.reactivex.Single

interface MallDao {

    fun all(): Single<List<Mall>>

    fun get(mallId: Long): Single<Mall>

    fun insertAll(vararg malls: Mall)

    fun insert(mall: Mall)

    fun deleteAll()
}
