/*
 * Declares id-keyed streams of POI and portal names for the map.
 */
package com.a1s.naviguide.plan.source

import com.a1s.naviguide.entity.Named
import io.reactivex.Observable

interface MapItemSource {
    val pois: Observable<Map<Long, Named>>
    val portals: Observable<Map<Long, Named>>
}
