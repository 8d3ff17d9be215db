/*
 * Pairs a name and an id with a graph node that may be null.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Node

class NamedNode(val name: String,
                val id: Long,
                val node: Node?)
