/*
 * Collects the graph edges whose two ends both lie on the given floor as coordinate arrays. It
 * also sets the layer bounds to the box that encloses all of them.
 */
package com.a1s.naviguide.plan.view.plan.draw

import com.a1s.naviguide.plan.graph.Graph
import com.a1s.naviguide.plan.view.plan.objects.Layer
import kotlin.math.max
import kotlin.math.min

internal class EdgeLayer(graph: Graph, floor: Long) : Layer() {
    val edges: MutableList<FloatArray> = ArrayList()

    init {
        // Bounds start inverted so that the first edge sets them. If no edge matches, setBounds
        // receives MAX_VALUE for the minimums and -MAX_VALUE for the maximums.
        var x0 = java.lang.Float.MAX_VALUE
        var x1 = -x0
        var y0 = java.lang.Float.MAX_VALUE
        var y1 = -y0
        for (edge in graph.edges()) {
            if (edge.from.floor != floor || edge.to.floor != floor) {
                continue
            }

            // Each entry holds from-x, from-y, to-x and to-y, in that order.
            edges.add(floatArrayOf(edge.from.x, edge.from.y, edge.to.x, edge.to.y))
            x0 = min(x0, min(edge.from.x, edge.to.x))
            x1 = max(x1, max(edge.from.x, edge.to.x))
            y0 = min(y0, min(edge.from.y, edge.to.y))
            y1 = max(y1, max(edge.from.y, edge.to.y))
        }
        setBounds(x0, y0, x1, y1)
    }
}
