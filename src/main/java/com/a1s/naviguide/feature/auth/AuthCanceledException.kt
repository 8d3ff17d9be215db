/*
 * AuthException subclass that can only be built with no message or cause.
 */
package com.a1s.naviguide.feature.auth

class AuthCanceledException : AuthException()
