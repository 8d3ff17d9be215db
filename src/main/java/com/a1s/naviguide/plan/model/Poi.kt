package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Point

/**
 * The category is fixed to POI, so callers cannot pass a mismatched one.
 */
class Poi(
    id: Long,
    title: String,
    sortOrder: Long,
    position: Point,
    score: Long
) : MapItem(id, title, Category.POI, sortOrder, position, score)
