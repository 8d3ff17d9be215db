/*
 * Stores categories typed as Network: read all as a Single, insert or update several.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Network
import io.reactivex.Single

interface CategoryDao {

    fun all(): Single<List<Network>>

    fun insert(vararg entities: Network)

    fun update(vararg entities: Network)
}
