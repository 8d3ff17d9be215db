package com.a1s.naviguide.repository

import io.reactivex.Maybe

/**
 * Reads the whole stored value; the Maybe may complete empty.
 */
interface AllReader<T> {
    fun findAll(): Maybe<T>
}
