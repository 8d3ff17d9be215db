package com.a1s.naviguide.events.internal

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.a1s.naviguide.entity.event.ApplicationStartEvent
import com.a1s.naviguide.entity.event.ApplicationStopEvent
import com.a1s.naviguide.feature.FeatureHost

/**
 * Turns ON_START and ON_STOP of the observed lifecycle into start and stop events. These go
 * through submitEvent, so the isEnabled check applies.
 */
class AppLifecycleEventListener(private val feature: FeatureHost) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d("EVENTS", "on_start")
        feature.submitEvent(ApplicationStartEvent())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Log.d("EVENTS", "on_stop")
        feature.submitEvent(ApplicationStopEvent())
    }
}
