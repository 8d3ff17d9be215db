/*
 * A venue's image path, stores, POIs, portals, size and optional background color.
 */
package com.a1s.naviguide.plan.model

class Venue(
    val id: Long,
    val imagePath: String?,
    val stores: List<StoreData>,
    val pois: List<Poi>,
    val portals: List<Portal>,
    val width: Int,
    val height: Int,
    val backgroundColor: Int?
)
