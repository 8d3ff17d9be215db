/*
 * Concrete AuthException that is built with nothing, a message or a cause.
 */
package com.a1s.naviguide.feature.auth

class AuthFailedException : AuthException {

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)

}
