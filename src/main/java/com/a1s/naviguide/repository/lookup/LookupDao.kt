package com.a1s.naviguide.repository.lookup

import com.a1s.naviguide.entity.Catalog
import io.reactivex.Maybe

/**
 * Looks up a Catalog by string key; may complete empty.
 */
interface LookupDao {
    fun findByKey(key: String): Maybe<Catalog>
}
