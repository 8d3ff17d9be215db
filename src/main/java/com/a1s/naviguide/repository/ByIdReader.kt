package com.a1s.naviguide.repository

import io.reactivex.Maybe

/**
 * Reads a single item by primary key. An empty Maybe means none.
 */
interface ByIdReader<T : Any> {
    fun findById(pk: Long): Maybe<T>
}
