/*
 * Declares how location updates reach observers: continuously from addCallback until
 * removeCallback, or once from a single-update request. isValid tells whether the controller can
 * be used right now, and MallViewModel checks it before it asks for an update.
 */
package com.a1s.naviguide.main.navigation;

/**
 * Persistent callbacks stay until removed; single-update callbacks are dropped after their first
 * event. The Now forms never ask for the permission or the location settings. All of them receive
 * LocationUpdate events.
 */
public interface LocationController {

    void addCallback(LocationObserver observer);

    boolean isValid();

    void removeCallback(LocationObserver observer);

    void addObserverNow(LocationObserver observer);

    void requestSingleUpdateNow(LocationObserver observer);

    void requestSingleUpdate(LocationObserver observer);

    interface LocationObserver {

        void onLocationUpdate(LocationUpdate update);

    }

}
