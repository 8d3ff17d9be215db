package com.a1s.naviguide.repository.lookup

import com.a1s.naviguide.entity.Catalog
import io.reactivex.Single

/**
 * Looks up a Catalog by string key.
 */
interface LookupDao {
    fun findByKey(key: String): Single<Catalog>
}
