package com.a1s.naviguide.main.navigation;

/**
 * Route, state and route-listener callbacks are registered separately. All of them receive
 * LocationUpdate events.
 */
public interface RouteController {

    void addCallback(RouteCallback routeCallback);

    boolean isNavigating();

    void removeCallback(RouteCallback routeCallback);

    void addStateCallback(RouteCallback callback);

    void removeStateCallback(RouteCallback callback);

    void addRouteListener(RouteCallback callback);

    interface RouteCallback {

        void onRouteEvent(LocationUpdate update);

    }

}
