/*
 * Offer entries per mall, read as a Single; inserts accept several.
 */
package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Offer
import io.reactivex.Single

interface MapStoreDao {

    fun all(mallId: Long): Single<List<Offer>>

    fun insert(vararg entities: Offer)
}
