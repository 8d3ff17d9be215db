/*
 * OkHttp interceptor that logs request URLs, successful responses, HTTP error statuses and I/O
 * failures to Logcat. Three flags, fixed at construction, switch each kind of log on or off. It
 * never changes the request or the response. Failures are classified in logFailure before logging.
 */
package com.a1s.naviguide.data.internal

import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

internal open class LoggingInterceptor(
    private val tag: String,
    private val logRequests: Boolean,
    private val logResponses: Boolean,
    private val logErrors: Boolean
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url: String = chain.request().url().toString()

        if (logRequests) {
            Log.d(tag, "request: $url")
        }

        // The exception is logged and then rethrown, so the caller still sees the failure.
        val response: Response = try {
            chain.proceed(chain.request())
        } catch (exception: IOException) {
            if (logErrors) {
                logFailure(exception, url)
            }
            throw exception
        }

        // Any non-2xx status, for example 404 Not Found, is logged as an error, and the response
        // is still returned unchanged.
        if (response.isSuccessful) {
            if (logResponses) {
                Log.d(tag, "response: $url")
            }
        } else {
            if (logErrors) {
                Log.e(tag, "${response.code()} ${response.message()} $url")
            }
        }

        return response
    }

    private fun logFailure(
        exception: IOException,
        url: String
    ) {
        if (exception is SocketTimeoutException) {
            Log.e(tag, "timeout $url")
            return
        }

        // Cancelled calls are not logged
        if (exception::class.java == IOException::class.java && exception.message == "Canceled") {
            return
        }

        if (exception is UnknownHostException) {
            Log.e(tag, "unknown host $url")
            return
        }

        // Any other failure is logged with its class name and message.
        Log.e(tag, "${exception::class.java.canonicalName} ${exception.message} $url")
    }
}
