package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Point

/**
 * The plan id stays private, so callers identify an item by its entityId.
 */
sealed class MapItem(
    private val planId: Long,
    val title: String,
    val category: Category,
    val typeId: Long,
    val position: Point,
    val entityId: Long
) {
    enum class Category {
        POI, PORTAL
    }
}
