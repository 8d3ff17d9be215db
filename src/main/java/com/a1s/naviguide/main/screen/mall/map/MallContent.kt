package com.a1s.naviguide.main.screen.mall.map

import com.a1s.naviguide.main.navigation.LocationUpdate

/**
 * Any field may be null; the fragment substitutes an empty list for missing malls.
 */
class MallContent(val malls: List<MallItem>?,
                  val featuredMalls: List<MallItem>?,
                  val location: LocationUpdate?,
                  val selectedMall: MallItem?)
