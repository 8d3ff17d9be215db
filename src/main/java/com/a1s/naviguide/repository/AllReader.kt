package com.a1s.naviguide.repository

import io.reactivex.Observable

/**
 * Reads the whole stored value; the Observable may complete empty.
 */
interface AllReader<T> {
    fun findAll(): Observable<T>
}
