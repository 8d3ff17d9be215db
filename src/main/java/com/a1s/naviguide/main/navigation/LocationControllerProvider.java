/*
 * Lets callers reach a component's LocationController without depending on the component's
 * concrete type.
 */
package com.a1s.naviguide.main.navigation;

/**
 * Gives access to the LocationController of the implementing component.
 */
public interface LocationControllerProvider {

    LocationController getLocationController();

}
