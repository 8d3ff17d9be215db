/*
 * Carries a plan id and optional network, store and floor ids between activities as a Parcelable.
 * Feature flags, the router and sessions are all delegated to the PlanFeatureImpl singleton, which
 * is resolved lazily on first use.
 */
package com.a1s.naviguide.plan

import android.os.Parcel
import android.os.Parcelable
import com.a1s.naviguide.plan.model.RouteFilter

class PlanParams(
    private val planId: Long,
    private val networkId: Long?,
    private val storeId: Long?,
    private val floorId: Long?
) : Parcelable {

    // resolved on first use from the initialized feature instance
    private val featureLazy: Lazy<PlanFeatureImpl> = lazy {
        // The not-null assertion throws if the feature was never attached in this process.
        PlanFeatureImpl.instance!!
    }

    /**
     * The reads must mirror writeToParcel: one long, then three values that may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    fun isRoutingEnabled() = feature.isRoutingEnabled()

    fun isSearchEnabled() = feature.isSearchEnabled()

    fun getRouter() = feature.getPlanRouter()

    fun createSession() = feature.createSession(planId, floorId)

    /**
     * A filter comes back only when all three ids are set. For example, (1, 5, 7, 2) yields a
     * store filter, but (1, null, 7, 2) yields null.
     */
    fun toStoreSelection(): RouteFilter? =
        if (null != networkId && null != storeId && null != floorId)
            RouteFilter.ofUnresolvedStore(storeId, networkId, floorId, true)
        else null

    private val feature: PlanFeatureImpl
        get() = featureLazy.value

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(planId)
        // writeValue lets null survive the round trip, which writeLong cannot do.
        writeValue(networkId)
        writeValue(storeId)
        writeValue(floorId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PlanParams> {
        override fun createFromParcel(parcel: Parcel) = PlanParams(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PlanParams>(size)
    }
}
