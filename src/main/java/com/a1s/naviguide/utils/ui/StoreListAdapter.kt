/*
 * Lists stores as rows showing the mall name and logo, a caption that is the same for every row,
 * and the distance from the given location when one is known. Ordering and truncation happen once
 * in init, where DistanceComparator calls back into the adapter's private helpers, which turn each
 * GeoPoint into a Location for Location.distanceTo.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.entity.misc.GeoPoint
import com.dortavia.utils.ImageLoader

class StoreListAdapter(context: Context,
                       data: List<Store>,
                       private val storeName: String?,
                       private var location: Location?,
                       limit: Int? = null) :
        BaseListAdapter<Store, StoreListAdapter.StoreViewHolder>(context, data, R.layout.store_list_item) {

    /**
     * Stores at 300 m, with no geolocation and at 100 m, with limit 2, become 100 m then 300 m;
     * without a location the input order is kept and only the limit applies.
     */
    init {
        // Sort by distance when a location is known, then keep at most `limit` stores
        items = data
                .let {
                    // Nearest first; stores without a geolocation come last.
                    location?.let { location ->
                        it.sortedWith(DistanceComparator(location, this@StoreListAdapter))
                    } ?: it
                }
                .let { limit?.let { count -> it.take(count) } ?: it }
    }

    class StoreViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById(R.id.logo)
        val mallName: TextView = itemView.findViewById(R.id.mallName)
        val networkName: TextView = itemView.findViewById(R.id.networkName)
        val distanceView: DistanceView = itemView.findViewById(R.id.distance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoreViewHolder(inflateItemView(parent, viewType))

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val store = getItem(position)
        holder.networkName.text = storeName
        holder.mallName.text = store.mall?.name

        ImageLoader.loadUrl(holder.logo, store.mall?.logoUrl)

        location?.let {
            // A store without a geolocation yields null here.
            holder.distanceView.distanceMeters = distanceMeters(it, store.geolocation)
        }
    }

    class DistanceComparator(private val location: Location,
                             private val adapter: StoreListAdapter) : Comparator<Store> {
        /**
         * Distances are recomputed on every comparison; nullsLast orders a null distance after any
         * number and treats two nulls as equal, so the stable sort keeps their input order.
         */
        override fun compare(o1: Store, o2: Store) =
                nullsLast<Float>().compare(o1.geolocation?.let { adapter.distanceTo(location, it) },
                        o2.geolocation?.let { adapter.distanceTo(location, it) })
    }

    private fun distanceMeters(location: Location?, geo: GeoPoint?) =
            if (location != null && geo != null) location.distanceTo(toLocation(geo))
            else null

    private fun distanceTo(location: Location, geo: GeoPoint) =
            location.distanceTo(toLocation(geo))

    /**
     * Only latitude and longitude are set, which is all distanceTo reads; its result is in meters.
     */
    private fun toLocation(geo: GeoPoint) = Location("").apply {
        longitude = geo.longitude
        latitude = geo.latitude
    }
}
