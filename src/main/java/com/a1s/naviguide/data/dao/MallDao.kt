package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Mall
import io.reactivex.Single

/**
 * Holds Mall entities, the type getMall and getMallList return.
 */
interface MallDao {

    fun getAll(): Single<List<Mall>>

    fun getById(mallId: Long): Single<Mall>

    fun insert(vararg malls: Mall)

    fun insert(mall: Mall)

    fun clear()
}
