/*
 * Adapts a LocationController into an RxJava Observable of GeoPoint. Each subscriber gets its own
 * LocationSubscription, registered with addObserverNow. That subscription forwards only updates
 * that carry a location and unregisters itself on dispose.
 */
package com.a1s.naviguide.main.navigation

import com.a1s.naviguide.entity.misc.GeoPoint
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LocationObservable(private val locationProvider: LocationController) : Observable<GeoPoint>() {

    override fun subscribeActual(observer: Observer<in GeoPoint>) {
        val subscription = LocationSubscription(locationProvider, observer)
        observer.onSubscribe(subscription)
        // Registration comes after onSubscribe, so the observer can already dispose.
        // addObserverNow requests silently and never prompts for permission.
        locationProvider.addObserverNow(subscription)
    }

    class LocationSubscription(private val provider: LocationController,
                               private val observer: Observer<in GeoPoint>)
        : LocationController.LocationObserver, Disposable {

        private var disposed = false

        override fun onLocationUpdate(update: LocationUpdate) {
            // Status-only updates with no location are dropped; onError and onComplete are never
            // signalled.
            update.location?.let { observer.onNext(it) }
        }

        override fun isDisposed(): Boolean {
            return disposed
        }

        override fun dispose() {
            // The flag makes dispose idempotent: removeCallback runs at most once per
            // subscription.
            if (!disposed) {
                provider.removeCallback(this)
                disposed = true
            }
        }

    }
}
