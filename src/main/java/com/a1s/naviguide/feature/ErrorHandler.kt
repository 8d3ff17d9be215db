/*
 * Receives any Throwable through onError and takes a Context through ContextAware.
 */
package com.a1s.naviguide.feature

interface ErrorHandler : ContextAware {
    fun onError(throwable: Throwable)
}
