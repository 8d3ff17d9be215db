/*
 * Shows malls as clustered markers on a Google map and keeps at most one marker selected. init
 * must run exactly once, before setData or selectMarker: it connects the map's camera-idle and
 * marker-click events to the ClusterManager and sends map, cluster and item clicks to one
 * MarkerListener. setData turns each MallItem into a MallMarkerItem, indexed by id in markersById,
 * which selectMarker uses to find the marker to select. Every selection change goes through
 * selectItem, which flips the selected flag on the old and new items and has MallClusterRenderer
 * redraw them; the outcome is reported through ClusterListener.
 */
package com.a1s.naviguide.main.screen.mall.map.cluster

import android.content.Context
import com.a1s.naviguide.main.screen.mall.map.MallItem
import com.google.android.gms.maps.model.LatLng
import kotlin.math.max

class MallClusterPresenter {

    var isInitialized = false
        private set

    private lateinit var googleMap: com.google.android.gms.maps.GoogleMap
    private lateinit var clusterRenderer: MallClusterRenderer
    private lateinit var clusterManager: com.google.maps.android.clustering.ClusterManager<MallMarkerItem>
    /**
     * Rebuilt on each setData so ids map to the current marker objects; if two items share an id,
     * only the later one is reachable by id.
     */
    private val markersById = HashMap<Long, MallMarkerItem>()

    private var data: List<MallItem>? = null
    private var selectedItem: MallMarkerItem? = null

    var listener: ClusterListener? = null

    fun init(context: Context, googleMap: com.google.android.gms.maps.GoogleMap) {
        checkNotInitialized()
        isInitialized = true
        this.googleMap = googleMap
        val clusterManager = com.google.maps.android.clustering.ClusterManager<MallMarkerItem>(context, googleMap)
        clusterManager.setAlgorithm(com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm())
        // The manager needs camera-idle events to recluster after zooming and marker clicks to
        // dispatch its cluster and item click listeners.
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)
        val listener = MarkerListener()
        googleMap.setOnMapClickListener(listener)
        clusterManager.setOnClusterItemClickListener(listener)
        clusterManager.setOnClusterClickListener(listener)
        val renderer = MallClusterRenderer(context, googleMap, clusterManager)
        clusterManager.setRenderer(renderer)
        this.clusterManager = clusterManager
        clusterRenderer = renderer
    }

    fun setData(data: List<MallItem>) {
        checkInitialized()
        // Compares by identity: a new list with equal contents still rebuilds every marker and
        // drops the current selection's marker objects.
        if (this.data === data) return
        this.data = data
        val markers = data.map { item ->
            MallMarkerItem(item.id, item.toLatLng(), item.logoUrl, item.title)
        }
        markersById.clear()
        for (item in markers) {
            markersById[item.id] = item
        }
        clusterManager.clearItems()
        clusterManager.addItems(markers)
        // Items added to the manager show only once it clusters again.
        clusterManager.cluster()
    }

    fun selectMarker(id: Long?) {
        checkInitialized()
        // A null or unknown id yields null, so selectMarker(null) clears the current selection
        // without moving the camera or notifying.
        val item = markersById[id]
        // selectItem runs even for null so the old marker is deselected; the camera move and
        // callback happen only when a different, non-null item became selected.
        if (selectItem(item) && item != null) {
            moveCameraTo(item, true)
            listener?.onMarkerSelected(item.id)
        }
    }

    fun selectItem(item: MallMarkerItem?): Boolean {
        // MallMarkerItem does not override equals, so this is a reference check; reselecting the
        // same item returns false and callers skip their follow-up work.
        if (selectedItem == item) return false
        selectedItem?.let { last -> updateSelection(last, false) }
        selectedItem = item
        item?.let { updateSelection(item, true) }
        return true
    }

    private fun moveCameraTo(item: MallMarkerItem, useDefaultZoom: Boolean) {
        // With the default, zoom is always 12; otherwise it only zooms in, e.g. current 15 stays
        // 15, current 8 becomes 12.
        val targetZoom = if (useDefaultZoom) {
            12f
        } else {
            max(googleMap.cameraPosition.zoom, 12f)
        }
        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(item.getPosition(), targetZoom))
    }

    private fun updateSelection(item: MallMarkerItem, selected: Boolean) {
        val oldState = item.markerState
        // Keeps any loaded logo and changes only the selection flag.
        val newState = MallMarkerItem.MarkerState(selected, oldState.bitmap)
        if (newState != oldState) {
            item.markerState = newState
            clusterRenderer.updateMarker(item)
        }
        // Starts a logo download if this item has none yet; returns at once otherwise.
        clusterRenderer.loadIcon(item)
    }

    private fun checkInitialized() {
        if (!isInitialized) throw IllegalStateException("Presenter not yet initialized. Call init(Context, GoogleMap) first")
    }

    private fun checkNotInitialized() {
        if (isInitialized) throw IllegalStateException("Presenter already initialized. Double initialization is not permitted, create new MallClusterPresenter instead")
    }

    private fun MallItem.toLatLng(): LatLng = LatLng(position.latitude, position.longitude)

    /**
     * One object serves as map, cluster and item click listener so all three share the presenter's
     * state.
     */
    private inner class MarkerListener : com.google.android.gms.maps.GoogleMap.OnMapClickListener,
            com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<MallMarkerItem>,
            com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<MallMarkerItem> {

        override fun onMapClick(pos: LatLng?) {
            listener?.onMapClick()
        }

        // A click on a cluster is handled like a click on the map
        override fun onClusterClick(cluster: com.google.maps.android.clustering.Cluster<MallMarkerItem>?): Boolean {
            onMapClick(cluster?.position)
            // Returning true marks the click as handled by this listener.
            return true
        }

        // Unlike selectMarker, this notifies the listener even when the item was already selected.
        override fun onClusterItemClick(item: MallMarkerItem): Boolean {
            selectItem(item)
            moveCameraTo(item, false)
            listener?.onMarkerSelected(item.id)
            return true
        }

    }

    interface ClusterListener {

        fun onMarkerSelected(id: Long)

        fun onMapClick()
    }
}
