// Stand-in for Google Maps (play-services-maps): a marker kept in the map's marker list.
// getIcon is stand-in only, so that tests can see which icon a marker shows.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private final String title;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile boolean visible = true;

    /** Made by GoogleMap.addMarker; map is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        title = options.getTitle();
        position = options.getPosition();
        icon = options.getIcon();
    }

    public final LatLng getPosition() {
        return position;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }

    public final String getTitle() {
        return title;
    }

    public final void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void remove() {
        synchronized (map) {
            map.remove(this);
        }
    }
}
