package com.a1s.naviguide.main.navigation;

/**
 * Persistent callbacks stay until removed; single-update callbacks are dropped after their first
 * event. The Now forms never ask for the permission or the location settings. All of them receive
 * LocationUpdate events.
 */
public interface RouteController {

    void addCallback(RouteCallback routeCallback);

    boolean isNavigating();

    void removeCallback(RouteCallback routeCallback);

    void addObserverNow(RouteCallback callback);

    void requestSingleUpdateNow(RouteCallback callback);

    void requestSingleUpdate(RouteCallback callback);

    interface RouteCallback {

        void onRouteEvent(LocationUpdate update);

    }

}
