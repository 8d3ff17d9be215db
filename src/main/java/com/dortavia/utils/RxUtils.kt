/*
 * Runs an Observable's subscription on the IO scheduler and delivers its emissions on the Android
 * main thread.
 */
package com.dortavia.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers() =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
