/*
 * Wraps a store's polygon as a selectable area shape tagged with its store data, and exposes the
 * polygon's center as float x and y.
 */
package com.a1s.naviguide.plan.view.plan.draw

import com.a1s.naviguide.plan.model.StoreData
import com.a1s.naviguide.plan.view.plan.objects.AreaShape

class StoreMarker(private val storeData: StoreData) : AreaShape(storeData.polygon), Selectable {

    init {
        tag = storeData
    }

    /**
     * Starts not highlighted.
     */
    override var isHighlighted = false

    val x: Float get() = storeData.polygon.centerX().toFloat()

    val y: Float get() = storeData.polygon.centerY().toFloat()
}
