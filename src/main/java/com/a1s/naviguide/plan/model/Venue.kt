package com.a1s.naviguide.plan.model

class Venue(
    val id: Long,
    val name: String?,
    val stores: List<StoreData>,
    val pois: List<Poi>,
    val portals: List<Portal>,
    val minFloor: Int,
    val maxFloor: Int,
    val defaultFloor: Int?
)
