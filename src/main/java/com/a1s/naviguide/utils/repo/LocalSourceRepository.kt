/*
 * Adapts an AllWriter and an AllReader to fetchCacheThenRemote. Failures of either side are
 * dropped, and an empty result ends in DataNotAvailableException.
 */
package com.a1s.naviguide.utils.repo

import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable

/**
 * Reads data from [local], then from [remote], saving remote data to [local].
 */
open class LocalSourceRepository<T : Any>
constructor(
    private val local: AllWriter<T>,
    private val remote: AllReader<T>
) : AllReader<T> {
    override fun findAll(): Observable<T> = fetchCacheThenRemote(LocalSourceFetcher())

    private inner class LocalSourceFetcher : DataFetcher<T> {
        override fun fetch(): Observable<T> {
            return local.findAll()
        }

        override fun update(data: T): Observable<T> {
            // Subscribers see the value emitted by save, not the raw remote value.
            return local.save(data).toObservable()
        }

        override fun fetchRemote(): Observable<T> = remote.findAll()
    }
}
