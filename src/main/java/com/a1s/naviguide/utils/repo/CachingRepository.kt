/*
 * Serves values of T from a weakly held in-memory copy or the local source, then from the remote
 * source once the last successful remote fetch is older than maxAgeMillis. Remote values that
 * differ from the cached one are saved locally, and the saved result becomes the new cache. Errors
 * on either side are logged and swallowed, so subscribers get DataNotAvailableException only when
 * neither side emitted.
 */
package com.a1s.naviguide.utils.repo

import android.util.Log
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

private const val CACHE_LIFETIME_MILLIS = 5 * 60 * 1000L // 5 minutes
private const val LOG_TAG = "REPOCACHE"

/**
 * Defines repository which caches [T] from [remoteSource] and [localSource] for some time
 * by merging data from [fetchCacheOrLocal] and [fetchRemote].
 */
open class CachingRepository<T : Any>
constructor(
    private val localSource: AllWriter<T>?,
    private val remoteSource: AllReader<T>?,
    private val maxAgeMillis: Long = CACHE_LIFETIME_MILLIS

) : AllReader<T> {
    /**
     * Starts at zero, so with the default maxAgeMillis the first findAll treats remote as stale.
     */
    private var lastFetchTime: Long = 0
    /**
     * Weak, so the cache can vanish once nothing else holds the value, and the next call reads
     * local again.
     */
    private var cachedValue: WeakReference<T?> = WeakReference(null)

    /**
     * Whether the cache is used and whether remote is stale are decided when findAll is called,
     * not at subscription.
     */
    override fun findAll(): Observable<T> = fetchCacheOrLocal()
        .concatWith(fetchRemote())
        .switchIfEmpty(Observable.error(DataNotAvailableException()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    private fun fetchCacheOrLocal(): Observable<T> = getCached()
        ?.also { Log.d(LOG_TAG, "from: cache") }
        ?.let { Observable.just(it) }
        ?: fetchLocal()

    protected fun getCached() = cachedValue.get()

    private fun fetchLocal(): Observable<T> = (if (isLocalEnabled) {
        localSource?.let {
            Log.d(LOG_TAG, "check local")
            return@let it.findAll()
                .doOnNext { value -> updateCache(value, fromLocal = true) }
                .doOnError(LocalFailureLogger)
                .onErrorResumeNext(Observable.empty())
        }
    } else null) ?: Log.d(LOG_TAG, "local skipped").let { Observable.empty<T>() }

    private fun fetchRemote(): Observable<T> = (if (isStale) {
        remoteSource?.let {
            Log.d(LOG_TAG, "check remote")
            // lastFetchTime moves only when remote emits, so a failed or empty remote fetch is
            // retried on the next call.
            return@let it.findAll()
                .subscribeOn(Schedulers.io())
                .concatMap { fetched ->
                    markFetched()
                    saveToLocal(fetched).subscribeOn(Schedulers.io())
                }
                .doOnNext { fetched -> updateCache(fetched, fromLocal = false) }
                .doOnError(RemoteFailureLogger)
                .onErrorResumeNext(Observable.empty())
        }
    } else null) ?: Observable.empty()

    /**
     * With the default 300000 ms, a call 200000 ms after the last fetch skips remote, while one
     * 300001 ms after it fetches.
     */
    private val isStale get() = (System.currentTimeMillis() - lastFetchTime) > maxAgeMillis

    /**
     * Unchanged values emit nothing, so the cache is not rewritten; with no localSource the value
     * passes through as is.
     */
    private fun saveToLocal(data: T): Observable<T> =
        if (isChanged(data)) {
            localSource
                ?.also { Log.d(LOG_TAG, "update local") }
                ?.save(data)
                ?.toObservable()
                ?: Observable.just(data)
        } else Observable.empty()

    /**
     * Compares with equals against the cache; a collected cache counts as changed.
     */
    protected open fun isChanged(data: T): Boolean = getCached() != data

    private fun updateCache(data: T, fromLocal: Boolean) {
        Log.d(LOG_TAG, "UPDATE from: ${if (fromLocal) "local" else "remote"}")
        cachedValue = WeakReference(data)
    }

    private fun markFetched() {
        lastFetchTime = System.currentTimeMillis()
    }

    private val isLocalEnabled get() = true

    private object LocalFailureLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.d(LOG_TAG, "local fetch failed", throwable)
        }
    }

    private object RemoteFailureLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.d(LOG_TAG, "remote fetch failed", throwable)
        }
    }
}
