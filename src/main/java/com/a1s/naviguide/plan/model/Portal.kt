/*
 * A map item fixed to the PORTAL category; the other arguments pass straight to MapItem.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.plan.graph.Point

class Portal(
    planId: Long,
    title: String,
    typeId: Long,
    position: Point,
    entityId: Long
) : MapItem(planId, title, Category.PORTAL, typeId, position, entityId)
