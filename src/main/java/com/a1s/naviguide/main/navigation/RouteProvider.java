package com.a1s.naviguide.main.navigation;

/**
 * Gives access to the RouteController of the implementing component.
 */
public interface RouteProvider {

    RouteController getRouteController();

}
