/*
 * Fans out location updates from one LocationUpdater to two groups. Persistent observers are each
 * wrapped to filter repeated states, and one-shot observers are cleared after their first update.
 * Every call must come from the main thread. While onLocationUpdate dispatches, register, remove
 * and invalidate calls are queued and replayed afterwards, so callbacks can change the lists
 * without breaking iteration. Updates stop whenever no observer remains, and after invalidate,
 * registering or starting throws.
 */
package com.a1s.naviguide.main.navigation

import android.os.Looper
import com.a1s.naviguide.main.navigation.LocationUpdate.Status
import java.util.LinkedList
import java.util.Queue

// Passes on every update while ON, otherwise only changes of state; OBTAINING after ON is held back
private class ObserverWrapper(val observer: LocationController.LocationObserver): LocationController.LocationObserver {

    private var lastLocation: LocationUpdate? = null

    override fun onLocationUpdate(update: LocationUpdate) {
        when {
            // Once ON, further ON updates and a later OFF or NOT_PERMITTED are passed on; OBTAINING
            // is not, so the last fix stays.
            lastLocation?.state == Status.ON -> {
                if (update.state == Status.ON || !update.isActive) {
                    lastLocation = update
                    observer.onLocationUpdate(update)
                }
            }
            else -> if (update.state != lastLocation?.state) {
                // Before any ON, only changes of state pass: OBTAINING, OBTAINING, ON delivers the
                // first OBTAINING and then the ON.
                lastLocation = update
                observer.onLocationUpdate(update)
            }
        }
    }
}

internal class LocationProvider(activity: ActivityHost, requestCode: Int) : LocationController, LocationController.LocationObserver {

    /**
     * Holds one wrapper per distinct observer, compared by equals.
     */
    private val observers = LinkedList<ObserverWrapper>()

    /**
     * Entries may repeat, and each entry receives exactly one update.
     */
    private val oneShotObservers = LinkedList<LocationController.LocationObserver>()

    private val locationUpdater = LocationUpdater(activity, requestCode, this)

    private var lastLocation: LocationUpdate? = null

    /**
     * Becomes false in invalidate and nothing sets it back; updates are then ignored and
     * registration throws.
     */
    private var active = true

    /**
     * True only while onLocationUpdate iterates the observer lists.
     */
    private var dispatching = false

    // Changes requested while dispatching are run once dispatching ends
    private val pendingActions: Queue<Runnable> = LinkedList()

    override fun requestSingleUpdate(observer: LocationController.LocationObserver) {
        // Non-silent: this may ask for the permission or show the settings dialog.
        registerObserver(observer, false, true)
    }

    override fun requestSingleUpdateNow(observer: LocationController.LocationObserver) {
        registerObserver(observer, true, true)
    }

    override fun addCallback(observer: LocationController.LocationObserver) {
        registerObserver(observer, false, false)
    }

    override fun addObserverNow(observer: LocationController.LocationObserver) {
        registerObserver(observer, true, false)
    }

    private fun registerObserver(observer: LocationController.LocationObserver, silent: Boolean, oneShot: Boolean) {
        checkValid()
        if (dispatching) {
            // The call is deferred because adding to a LinkedList inside its forEach would throw
            // ConcurrentModificationException.
            pendingActions.add(Runnable {
                registerObserver(observer, silent, oneShot)
            })
            return
        }
        if (!oneShot) {
            // Registering the same observer again adds no wrapper but still triggers a new
            // location request.
            if (!observers.any { it.observer == observer }) {
                observers.add(ObserverWrapper(observer))
            }
        } else {
            oneShotObservers.add(observer)
        }
        // Each registration requests location again, even when updates are already running.
        locationUpdater.requestLocation(silent)
    }

    override fun removeCallback(observer: LocationController.LocationObserver) {
        checkMainThread()
        if (dispatching) {
            pendingActions.add(Runnable {
                removeCallback(observer)
            })
            return
        }
        // Persistent observers and any pending one-shot requests of this callback are removed.
        observers.find { it.observer == observer }?.let {
            observers.remove(it)
        }
        // removeAll drops every queued one-shot entry for this observer, duplicates included.
        oneShotObservers.removeAll { it == observer }
        // Stops the fused updates if this was the last observer.
        stopIfIdle()
    }

    fun start() {
        checkValid()
        // Resumes silently, so returning to the activity never prompts the user.
        if (hasObservers()) {
            locationUpdater.requestLocation(true)
        }
    }

    fun stop() {
        checkMainThread()
        // Observers are kept, so a later start resumes updates for them.
        locationUpdater.removeUpdates()
    }

    override fun isValid(): Boolean {
        checkMainThread()
        return active
    }

    private fun hasObservers() = observers.isNotEmpty() || oneShotObservers.isNotEmpty()

    private fun stopIfIdle() {
        if (!hasObservers()) {
            locationUpdater.removeUpdates()
        }
    }

    fun invalidate() {
        if (dispatching) {
            pendingActions.add(Runnable {
                invalidate()
            })
            return
        }
        active = false
        observers.clear()
        oneShotObservers.clear()
        locationUpdater.removeUpdates()
    }

    private fun checkValid() {
        checkMainThread()
        if (!active) throw IllegalStateException("LocationProvider was invalidated")
    }

    private fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw IllegalStateException("LocationProvider " +
                "can only be called from Main thread")
    }

    override fun onLocationUpdate(update: LocationUpdate) {
        // Callbacks arriving after invalidate are ignored.
        if (!active) return
        lastLocation = update
        dispatching = true
        oneShotObservers.forEach { it.onLocationUpdate(update) }
        // A one-shot observer that re-registers from its own callback was queued, so it joins the
        // list after this clear and waits for the next update.
        oneShotObservers.clear()
        observers.forEach { it.onLocationUpdate(update) }
        dispatching = false
        // Queued actions run with dispatching already false, so they change the lists directly.
        var runnable = pendingActions.poll()
        while (runnable != null) {
            runnable.run()
            runnable = pendingActions.poll()
        }
        // Checked after the queued actions, so removals made inside callbacks can stop updates.
        stopIfIdle()
    }

}
