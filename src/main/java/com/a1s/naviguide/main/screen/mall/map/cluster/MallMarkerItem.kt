/*
 * Holds one mall's position, title and logo URL for the clustering library, together with mutable
 * display state: whether it is selected and the loaded logo bitmap. The presenter and renderer
 * replace markerState with new immutable MarkerState values and redraw only when the new value
 * differs from the old.
 */
package com.a1s.naviguide.main.screen.mall.map.cluster

import android.graphics.Bitmap
import com.dortavia.utils.ImageLoader
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * Map marker for one mall. logoUrl is used to load the marker icon.
 */
class MallMarkerItem(
        val id: Long,
        private val position: LatLng,
        val logoUrl: String?,
        private val title: String?
) : ClusterItem {

    override fun getPosition(): LatLng = position

    override fun getTitle(): String? = title

    override fun getSnippet(): String? = null

    var markerState = MarkerState(false, null)
    /**
     * Holds the image target of the last logo request for as long as the item lives.
     */
    var iconCallback: ImageLoader.ImageTarget? = null

    class MarkerState(
            val isSelected: Boolean,
            val bitmap: Bitmap?
    ) {
        /**
         * The bitmap is compared by reference, so any newly loaded bitmap counts as a change even
         * if its pixels match.
         */
        override fun equals(other: Any?): Boolean {
            val o = other as? MarkerState
            return o != null
                    && isSelected == o.isSelected
                    && bitmap === o.bitmap
        }

        /**
         * Consistent with equals: uses the bitmap's own hashCode and 0 when no bitmap is loaded.
         */
        override fun hashCode(): Int {
            var result = isSelected.hashCode()
            result = 31 * result + (bitmap?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State{ selected: $isSelected, bitmap: ${bitmap != null}}"
        }
    }

}
