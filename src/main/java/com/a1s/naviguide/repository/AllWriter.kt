/*
 * Whole-value reader that can also save, returning the saved item.
 */
package com.a1s.naviguide.repository

import io.reactivex.Single

interface AllWriter<T : Any> : AllReader<T> {
    fun save(item: T): Single<T>
}
