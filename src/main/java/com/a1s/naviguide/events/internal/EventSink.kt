/*
 * Takes events for delivery.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.Event

internal interface EventSink {
    fun accept(event: Event)
}
