// Stand-in for Google Maps (play-services-maps), which needs Google Play services: an in-memory
// map. It keeps the camera, the markers and the listeners; camera moves end at once and report
// camera idle on the main thread, as the real map does after a move. The my-location layer reads
// the location from com.belridex.stubs.LocationStandIn. Taps come from tests through clickMarker
// and clickMap (stand-in only); getMarkers lists the markers on the map (stand-in only).
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.belridex.stubs.LocationStandIn;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // Implemented by android-maps-utils' MarkerManager and ClusterManager; the stand-in map shows
    // no info windows and drags no markers, so it never calls them.
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    private final Runnable cameraIdle = new Runnable() {
        @Override
        public void run() {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.position;
        // A new move replaces a pending idle report, so a burst of moves ends in one report.
        view.handler.removeCallbacks(cameraIdle);
        view.handler.post(cameraIdle);
    }

    public final void animateCamera(CameraUpdate update) {
        // There is no animation here: the camera jumps to the target, as moveCamera does.
        moveCamera(update);
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // The my-location layer's fix: none while the layer is off.
    public final Location getMyLocation() {
        return myLocationEnabled ? LocationStandIn.current() : null;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Stand-in only: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return Collections.unmodifiableList(new ArrayList<>(markers));
        }
    }

    /** Stand-in only: a tap on a marker; returns whether the listener consumed it. */
    public boolean clickMarker(Marker marker) {
        // When the listener is missing or returns false, nothing else happens here; the real map
        // would then centre the camera on the marker and open its info window.
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Stand-in only: a tap on the map away from any marker. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }
}
