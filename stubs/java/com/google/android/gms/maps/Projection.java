// Stand-in for Google Maps (play-services-maps): what part of the world the map view shows, worked
// out from the camera and the view's size with the Web Mercator projection (256 dp world at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * The bounds come from the target and zoom only: camera tilt and bearing are ignored, unlike
     * the real projection, which accounts for both.
     */
    public final VisibleRegion getVisibleRegion() {
        double world = 256 * density * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west = (x - width / 2.0) / world * 360 - 180;
        double east = (x + width / 2.0) / world * 360 - 180;
        if (width >= world) {
            west = -180;
            east = 179.999999;
        }
        LatLng southwest = new LatLng(latitude(y + height / 2.0, world), west);
        LatLng northeast = new LatLng(latitude(y - height / 2.0, world), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static double latitude(double y, double world) {
        double t = Math.max(0, Math.min(1, y / world));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * t))));
    }
}
