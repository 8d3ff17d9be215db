/*
 * Draws mall markers and cluster markers for the ClusterManager, building each icon from an
 * inflated layout through IconGenerator. A single marker is first drawn from its item's current
 * MarkerState, often without a logo; onClusterItemRendered then calls loadIcon, which downloads
 * the logo, stores it in the item's MarkerState and redraws the marker through updateMarker.
 * MallClusterPresenter calls updateMarker and loadIcon directly when the selection changes.
 * Clusters get an icon showing their item count.
 */
package com.a1s.naviguide.main.screen.mall.map.cluster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.a1s.naviguide.main.R
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.ImageLoader

class MallClusterRenderer(
        context: Context,
        googleMap: com.google.android.gms.maps.GoogleMap,
        clusterManager: com.google.maps.android.clustering.ClusterManager<MallMarkerItem>
) : com.google.maps.android.clustering.view.DefaultClusterRenderer<MallMarkerItem>(context, googleMap, clusterManager) {

    /**
     * Each generator reuses one view and changes it for every icon, so each icon must be built
     * fully from the values passed in.
     */
    private val markerIcons = MallIconGenerator(context)
    private val clusterIcons = ClusterIconGenerator(context)

    init {
        setMinClusterSize(2)
    }

    override fun onBeforeClusterItemRendered(item: MallMarkerItem, markerOptions: com.google.android.gms.maps.model.MarkerOptions) {
        markerOptions.icon(markerIcons.makeMarkerIcon(item.markerState))
    }

    override fun onClusterItemRendered(item: MallMarkerItem, marker: com.google.android.gms.maps.model.Marker) {
        // Runs after the marker exists, so the finished download can find it through getMarker.
        loadIcon(item)
    }

    override fun onBeforeClusterRendered(cluster: com.google.maps.android.clustering.Cluster<MallMarkerItem>, markerOptions: com.google.android.gms.maps.model.MarkerOptions) {
        markerOptions.icon(clusterIcons.makeClusterIcon(cluster.size))
    }

    fun updateMarker(item: MallMarkerItem) {
        // getMarker gives null while the item is hidden inside a cluster; nothing is redrawn then,
        // but the stored markerState is used when the marker is next created.
        val marker = getMarker(item)
        marker?.setIcon(markerIcons.makeMarkerIcon(item.markerState))
    }

    fun loadIcon(item: MallMarkerItem) {
        // Once a bitmap is stored, later calls, such as on selection changes, start no new
        // request.
        if (item.markerState.bitmap != null) return
        val imageTarget = object : ImageLoader.ImageTarget() {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                val oldState = item.markerState
                // Reads the state when the image arrives, so a selection change made during the
                // download is kept.
                val newState = item.markerState.let { old ->
                    MallMarkerItem.MarkerState(old.isSelected, bitmap)
                }
                if (newState != oldState) {
                    item.markerState = newState
                }
                // Redraws even if the state is unchanged, in case the marker was recreated
                // meanwhile.
                updateMarker(item)
            }
        }
        // The item keeps the target so that it is not collected before the image arrives
        item.iconCallback = imageTarget
        // The logo is requested at 48 dp, from the logo URL set in MallClusterPresenter.setData.
        ImageLoader.loadSizedUrl(item.logoUrl, DimensionUtils.dpToPx(48f), imageTarget)
    }

    /**
     * The background is removed so the icon shows only the layout's own pin drawables.
     */
    private class MallIconGenerator(context: Context) {

        private val iconGenerator: com.google.maps.android.ui.IconGenerator
        private val logo: ImageView
        private val foot: ImageView

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.marker_mall, null)
            logo = view.findViewById(R.id.logo)
            foot = view.findViewById(R.id.foot)
            val iconGenerator = com.google.maps.android.ui.IconGenerator(context)
            iconGenerator.setBackground(null as Drawable?)
            iconGenerator.setContentView(view)
            this.iconGenerator = iconGenerator
        }

        fun makeMarkerIcon(markerState: MallMarkerItem.MarkerState): com.google.android.gms.maps.model.BitmapDescriptor {
            val isSelected = markerState.isSelected
            // A selected marker uses the coloured pin and foot; any other uses the grey ones.
            if (isSelected) {
                logo.setBackgroundResource(R.drawable.pin_combined)
                foot.setBackgroundResource(R.drawable.marker_foot)
            } else {
                logo.setBackgroundResource(R.drawable.pin_combined_grey)
                foot.setBackgroundResource(R.drawable.marker_foot_grey)
            }
            val bitmap = markerState.bitmap
            if (bitmap != null) {
                logo.setImageBitmap(bitmap)
            } else {
                // The view is reused, so without clearing, a logo-less marker would show the
                // previous item's logo.
                logo.setImageDrawable(null)
            }
            val icon = iconGenerator.makeIcon()
            return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon)
        }

    }

    private class ClusterIconGenerator(context: Context) {

        private val iconGenerator: com.google.maps.android.ui.IconGenerator
        private val textView: TextView

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.marker_mall_cluster, null)
            textView = view.findViewById(R.id.count)
            val iconGenerator = com.google.maps.android.ui.IconGenerator(context)
            iconGenerator.setContentView(view)
            iconGenerator.setBackground(null as Drawable?)
            this.iconGenerator = iconGenerator
        }

        fun makeClusterIcon(clusterSize: Int): com.google.android.gms.maps.model.BitmapDescriptor {
            // The cluster icon text is the number of items in the cluster, e.g. "5".
            textView.text = clusterSize.toString()
            val icon = iconGenerator.makeIcon()
            return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon)
        }

    }
}
