/*
 * POI types read as Category items from the poi_types key.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Category

class PoiTypeList : ListMap<Category>("poi_types")
