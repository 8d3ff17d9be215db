package com.a1s.naviguide.repository

import io.reactivex.Observable

/**
 * Reads a single item by primary key. An empty Observable means none.
 */
interface ByIdReader<T : Any> {
    fun findById(pk: Long): Observable<T>
}
