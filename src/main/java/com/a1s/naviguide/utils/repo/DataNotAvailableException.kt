/*
 * Raised when neither the first read nor the remote read emitted.
 */
package com.a1s.naviguide.utils.repo

class DataNotAvailableException : RuntimeException {
    constructor(message: String) : super(message)
    constructor() : super()
}
