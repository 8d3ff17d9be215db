package com.a1s.naviguide.main.screen.mall.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

private const val MOSCOW_LATITUDE = 55.75222
private const val MOSCOW_LONGITUDE = 37.61556
private const val DEFAULT_ZOOM_LEVEL = 11f

// Centers the map on the user's location, or on Moscow when no location is known.
internal class CameraCenterTask(private val googleMap: GoogleMap) : Runnable {

  override fun run() {
    // The location is read only when the preceding check passes; otherwise the fixed fallback
    // point is used at the same zoom.
    val location = if (googleMap.isMyLocationEnabled) googleMap.myLocation else null
    val point = location?.let { LatLng(it.latitude, it.longitude) }
      ?: LatLng(MOSCOW_LATITUDE, MOSCOW_LONGITUDE)
    googleMap.moveCamera(
      CameraUpdateFactory.newLatLngZoom(point, DEFAULT_ZOOM_LEVEL)
    )
  }
}
