/*
 * Immutable snapshot of one load, pairing a LoadState with at most one payload: data for content,
 * error for failure, extra for no-content. The private constructor leaves the companion factories
 * as the only way to build one, so each state carries only its own field.
 */
package com.dortavia.main.screen.offer

import com.a1s.naviguide.utils.state.LoadState

class Resource<T, R> private constructor(val status: LoadState,
                                         val data: T? = null,
                                         val error: Throwable? = null,
                                         val extra: R? = null) {

    fun isNotInitialized() = status.isNotInitialized

    fun isError() = status.isError

    companion object {

        fun <T, R> loading(): Resource<T, R> = Resource(status = LoadState.LOADING)

        fun <T, R> content(data: T): Resource<T, R> = Resource(status = LoadState.CONTENT, data = data)

        fun <T, R> error(error: Throwable): Resource<T, R> = Resource(status = LoadState.ERROR, error = error)

        fun <T, R> noContent(extra: R?): Resource<T, R> = Resource(status = LoadState.NO_CONTENT, extra = extra)

        fun <T, R> notInitialized(): Resource<T, R> = Resource(status = LoadState.NOT_INITIALIZED)
    }
}
