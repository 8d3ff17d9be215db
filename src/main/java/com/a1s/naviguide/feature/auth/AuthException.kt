/*
 * Abstract unchecked base for auth errors, built with nothing, a message or a cause.
 */
package com.a1s.naviguide.feature.auth

abstract class AuthException : RuntimeException {

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)

}
