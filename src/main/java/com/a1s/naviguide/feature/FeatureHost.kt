package com.a1s.naviguide.feature

import androidx.lifecycle.Lifecycle
import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.feature.beacon.BeaconScanner

/**
 * Host that is handed a lifecycle, the events to submit and a scanner.
 */
interface FeatureHost : ContextAware {

    fun bindLifecycle(lifecycle: Lifecycle)

    fun submitEvent(event: Event)

    fun bindScanner(scanner: BeaconScanner)

}
