/*
 * Builds, for one floor, the segments between consecutive route nodes that lie on that floor. It
 * then sets the layer's bounds to the box around those segments so the renderer can skip the layer
 * when it is off screen.
 */
package com.a1s.naviguide.plan.view.plan.draw

import com.a1s.naviguide.plan.graph.Node
import com.a1s.naviguide.plan.model.NavigationData
import com.a1s.naviguide.plan.view.plan.objects.Layer
import kotlin.math.max
import kotlin.math.min

class RouteLineOverlay(route: NavigationData, private val floor: Long) : Layer() {

    val segments: MutableList<FloatArray> = ArrayList()

    init {
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        // With fewer than two nodes, no segment is added and setBounds is never called.
        if (route.nodes.size > 1) {
            var node0: Node? = null
            for (node1 in route.nodes) {
                // Only consecutive nodes that both lie on this floor form a segment
                if (node0 == null || node0.floor != node1.floor || node1.floor != floor) {
                    node0 = node1
                    continue
                }
                val sx = node0.x
                val sy = node0.y
                val ex = node1.x
                val ey = node1.y
                segments += floatArrayOf(sx, sy, ex, ey)
                minX = min(minX, min(sx, ex))
                maxX = max(maxX, max(sx, ex))
                minY = min(minY, min(sy, ey))
                maxY = max(maxY, max(sy, ey))
                node0 = node1
            }
            setBounds(minX, minY, maxX, maxY)
        }
    }
}
