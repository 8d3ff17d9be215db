/*
 * Holds one mall's display data and its map position. Distance is the only mutable field, so it
 * can be filled in after the item is created.
 */
package com.a1s.naviguide.main.screen.mall.map

import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.main.screen.mall.OpeningHours

class MallItem(val id: Long,
               val title: String?,
               val logoUrl: String?,
               val subtitle: String?,
               var distance: Float?,
               val openingHours: OpeningHours?,
               val position: GeoPoint)
