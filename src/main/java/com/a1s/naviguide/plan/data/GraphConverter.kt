/*
 * Builds a routing graph of directed edges from a navigation graph: every point becomes a node,
 * and every path entry becomes one or two edges between those nodes. A null input gives a graph
 * with no edges. Points are converted first, so the path pass only looks nodes up by id. A path
 * whose source or destination id has no point, or whose type is unknown, is logged and dropped
 * instead of failing the whole conversion.
 */
package com.a1s.naviguide.plan.data

import android.util.Log
import com.a1s.naviguide.entity.plan.NavGraph
import com.a1s.naviguide.entity.plan.NavPoint
import com.a1s.naviguide.plan.graph.Cost
import com.a1s.naviguide.plan.graph.Graph
import com.a1s.naviguide.plan.graph.GraphEdge
import com.a1s.naviguide.plan.graph.Node

object GraphConverter {
    fun convert(graph: NavGraph?): Graph {
        if (graph == null) {
            return Graph(emptyList())
        }

        val edges = ArrayList<GraphEdge>()
        val nodes = HashMap<String, Node>()

        // Nodes for all points exist before any path is read, so a path may name a point
        // regardless of where it appears in the points.
        graph.points.forEach { (id, point) ->
            nodes[id] = convertPoint(point)
        }
        graph.paths.forEach { (src_id, paths) ->
            val src = nodes[src_id]
            if (src == null) {
                Log.e("GraphConverter", "missing point: $src_id")
                // This skips only the paths of this one source; conversion goes on with the next
                // source.
                return@forEach
            }
            paths.forEach { (dest_id, weight) ->
                val dest = nodes[dest_id]
                if (dest == null) {
                    Log.e("GraphConverter", "missing point: $dest_id")
                    // This skips only this one edge; other destinations of the same source are
                    // still added.
                    return@forEach
                }
                val cost = Cost(weight.weight.toFloat())

                // normal edges go both ways, portal edges only from source to destination
                when (weight.type ?: "normal") {
                    "normal" -> {
                        edges.add(GraphEdge(src, dest, cost))
                        edges.add(GraphEdge(dest, src, cost))
                    }
                    "portal" -> edges.add(GraphEdge(src, dest, cost))
                    else -> {
                        // An unknown type adds no edge at all, so the two points stay unconnected
                        // through this path.
                        Log.e("GraphConverter", "unknown edge type: ${weight.type} " +
                                "for edge: $src_id - $dest_id")
                    }
                }
            }
        }
        return Graph(edges)
    }

    private fun convertPoint(navPoint: NavPoint): Node {
        // Only a point whose entity type is exactly "Portal" and has both entity ids becomes a
        // node carrying those ids; a portal missing either id falls back to a plain positioned
        // node like any other point.
        if (navPoint.entityType == "Portal") {
            val entityId = navPoint.entityId
            val entityTypeId = navPoint.entityTypeId

            return if (entityId != null && entityTypeId != null) {
                Node(navPoint.x, navPoint.y, navPoint.planId,
                        entityTypeId, entityId)
            } else {
                Log.e("GraphConverter", "invalid point data: $navPoint")
                Node(navPoint.x, navPoint.y, navPoint.planId)
            }
        }

        return Node(navPoint.x, navPoint.y, navPoint.planId)
    }
}
