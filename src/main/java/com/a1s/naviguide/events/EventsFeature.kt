/*
 * Feature entry point that wires event capture to the backend and to notifications. Lifecycle and
 * beacon listeners feed events into submitEvent. While enabled, submitEvent passes each event to a
 * NotificationSink. The sink submits the event through the API submitter and shows a notification
 * for each returned action. When a notification is tapped, ActionHandlerService looks up an
 * executor in the registry, and the executor calls back into router.
 */
package com.a1s.naviguide.events

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.events.internal.ActionExecutorRegistry
import com.a1s.naviguide.events.internal.ActionHandlerService
import com.a1s.naviguide.events.internal.ApiEventSubmitter
import com.a1s.naviguide.events.internal.AppLifecycleEventListener
import com.a1s.naviguide.events.internal.BeaconEventListener
import com.a1s.naviguide.events.internal.EventSink
import com.a1s.naviguide.events.internal.NotificationSink
import com.a1s.naviguide.feature.FeatureHost
import com.a1s.naviguide.feature.beacon.BeaconScanner

class EventsFeature(
    api: Api,
    val router: ActionRouter,
    val isEnabled: Boolean
) : FeatureHost {
    /**
     * It is created eagerly from the api, so it is usable before attachContext.
     */
    val submitter: EventSubmitter = ApiEventSubmitter(api)

    private lateinit var registrar: EventSink

    /**
     * Must run before submitEvent, or the lateinit registrar throws. The service handler is set even
     * when disabled.
     */
    override fun attachContext(appContext: Context) {
        registrar = NotificationSink(appContext, this)

        ActionHandlerService.setHandler(ActionExecutorRegistry(this))
    }

    /**
     * When disabled, events are dropped silently, including viewed-notification events from
     * executors.
     */
    override fun submitEvent(event: Event) {
        if (!isEnabled) {
            return
        }

        registrar.accept(event)
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        if (!isEnabled) {
            return
        }

        // The observer holds this feature and reports start and stop through submitEvent.
        lifecycle.addObserver(AppLifecycleEventListener(this))
    }

    override fun bindScanner(bleScanner: BeaconScanner) {
        if (!isEnabled) {
            return
        }

        bleScanner.addListener(BeaconEventListener(this))
    }
}
