/*
 * Holds either a route endpoint or a shortcut link, and never both; the endpoint constructor
 * accepts null, so a choice may hold neither.
 */
package com.a1s.naviguide.plan.model

class EndpointChoice private constructor(
    val endpoint: RouteEndpoint?,
    val shortcut: ShortcutLink?
) {
    constructor(endpoint: RouteEndpoint?) : this(endpoint, null)

    constructor(shortcut: ShortcutLink) : this(null, shortcut)

    fun hasEndpoint(): Boolean {
        return endpoint != null
    }

    fun hasShortcut(): Boolean {
        return shortcut != null
    }
}
