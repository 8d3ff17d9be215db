package com.a1s.naviguide.utils.repo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Emits fetched data, then remote data passed through [DataFetcher.update];
 * errors of either part are skipped, and [DataNotAvailableException] is emitted if nothing came.
 */
fun <T : Any> fetchCacheThenRemote(fetcher: DataFetcher<T>): Observable<T> =
    Observable.concat(
        fetcher.fetch()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorResumeNext(Observable.empty()),
        fetcher.fetchRemote()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // concat subscribes to the remote part only after fetch completes; flatMap may
                // interleave several saves, so emission order can differ.
                fetcher.update(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            }
            .onErrorResumeNext(Observable.empty())
    )
        .switchIfEmpty(Observable.error(DataNotAvailableException()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
