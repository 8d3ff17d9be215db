/*
 * Ties one plan object to its floor and, through Ref wrappers, to an optional network, POI type or
 * portal type by id.
 */
package com.a1s.naviguide.entity.plan

import com.a1s.naviguide.entity.misc.Floor
import com.google.gson.annotations.SerializedName

/** One object found on a plan, with the floor it stands on. */
class EntityData(
    @SerializedName("entityId") val entityId: Long = 0,
    @SerializedName("floor") val floor: Floor = Floor(),
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("storeId") val storeId: Long? = null,
    @SerializedName("storeNetwork") val storeNetwork: Ref? = null,
    @SerializedName("poiType") val poiType: Ref? = null,
    @SerializedName("portalType") val portalType: Ref? = null
) {
    /**
     * Reads only id; Gson skips any other fields of the referenced object.
     */
    class Ref(@SerializedName("id") val id: Long = 0)
}
