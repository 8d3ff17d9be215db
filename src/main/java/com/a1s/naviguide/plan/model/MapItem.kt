package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Point

/**
 * The id stays private, so callers identify items by title, category and position rather than id.
 */
sealed class MapItem(
    private val id: Long,
    val title: String,
    val category: Category,
    val sortOrder: Long,
    val position: Point,
    val score: Long
) {
    enum class Category {
        POI, PORTAL
    }
}
