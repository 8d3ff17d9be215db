package com.a1s.naviguide.main.screen.mall.map

import com.a1s.naviguide.main.navigation.LocationUpdate

/**
 * Any field may be null; the fragment substitutes an empty list for missing shops.
 */
class MallContent(val shops: List<MallShop>?,
                  val featuredShops: List<MallShop>?,
                  val location: LocationUpdate?,
                  val selectedShop: MallShop?)
