/*
 * Supplies the first read, the remote read and each remote value's save.
 */
package com.a1s.naviguide.utils.repo

import io.reactivex.Observable

interface DataFetcher<T> {
    fun fetch(): Observable<T>
    fun update(data: T): Observable<T>
    fun fetchRemote(): Observable<T>
}
