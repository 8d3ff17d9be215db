/*
 * By-id reader that can also save, returning the saved item.
 */
package com.a1s.naviguide.repository

import io.reactivex.Single

interface ByIdWriter<T : Any> : ByIdReader<T> {
    fun save(item: T): Single<T>
}
