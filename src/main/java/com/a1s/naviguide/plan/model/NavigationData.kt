/*
 * Holds the graph nodes, floors and id-keyed portals used for routing; empty() returns one shared
 * instance whose three collections are all empty.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.Named
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.graph.Node

class NavigationData(val nodes: List<Node>, val floors: List<Floor>, val portals: Map<Long, Named>) {

    companion object EmptyFactory {

        fun empty() : NavigationData = EMPTY

        private val EMPTY = NavigationData(emptyList(), emptyList(), emptyMap())

    }
}
