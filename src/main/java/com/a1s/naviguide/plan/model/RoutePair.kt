package com.a1s.naviguide.plan.model

/**
 * Route endpoints together with the navigation data to route on
 */
class RoutePair(val from: NamedNode?, val to: NamedNode?, val graph: NavigationData?) {

    /* from and to are set, but graph is null */
    val isMissingGraph: Boolean
        get() = hasEndpoints && graph == null

    /**
     * This is false whenever an endpoint is missing, as is isMissingGraph; otherwise exactly one
     * of the two is true.
     */
    val isRoutable: Boolean
        get() = hasEndpoints && graph != null

    val hasEndpoints: Boolean
        get() = from != null && to != null
}
