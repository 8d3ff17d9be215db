/*
 * Bundles a routing graph with its floors and an indoor flag.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.graph.Graph

class IndoorMap(val graph: Graph, val floors: List<Floor>, val indoor: Boolean)
