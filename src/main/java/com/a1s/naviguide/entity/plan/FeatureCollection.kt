/*
 * Each feature pairs properties with a Geometry; the kind gives an id and a name, and optional
 * attributes carry numeric ids and a name.
 */
package com.a1s.naviguide.entity.plan

import com.google.gson.annotations.SerializedName

/** The objects drawn on a floor plan: stores, POIs and portals. */
class FeatureCollection(@SerializedName("features") val features: List<Feature>? = null) {

    class Feature(
        @SerializedName("properties") val properties: Properties,
        @SerializedName("geometry") val geometry: Geometry
    )

    class Properties(
        @SerializedName("kind") val kind: Kind,
        @SerializedName("attributes") val attributes: Attributes? = null
    )

    class Kind(
        @SerializedName("id") val id: Long = 0,
        @SerializedName("name") val name: String = ""
    )

    /**
     * Every attribute is optional, so a feature of any kind may carry none of them.
     */
    class Attributes(
        @SerializedName("shop") val shop: Long? = null,
        @SerializedName("appShopGroup") val appShopGroup: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("poiType") val poiType: Long? = null,
        @SerializedName("portalType") val portalType: Long? = null
    )
}
