/*
 * Adapts ByIdWriter and ByIdReader to fetchCacheThenRemote for one id. Failures are dropped, and a
 * result with no values ends in DataNotAvailableException.
 */
package com.a1s.naviguide.utils.repo

import com.a1s.naviguide.repository.ByIdReader
import com.a1s.naviguide.repository.ByIdWriter
import io.reactivex.Observable

/**
 * Reads data by id from [local], then from [remote], saving remote data to [local].
 */
open class PagedSourceRepository<T : Any>
constructor(private val local: ByIdWriter<T>, private val remote: ByIdReader<T>) :
    ByIdReader<T> {

    override fun findById(id: Long): Observable<T> {
        return fetchCacheThenRemote(PagedSourceFetcher(id))
    }

    /**
     * Each findById builds its own fetcher, so both reads use the id it was given.
     */
    private inner class PagedSourceFetcher(private val id: Long) : DataFetcher<T> {
        override fun fetch(): Observable<T> = local.findById(id)

        override fun update(data: T): Observable<T> = local.save(data).toObservable()

        override fun fetchRemote(): Observable<T> = remote.findById(id)
    }
}
