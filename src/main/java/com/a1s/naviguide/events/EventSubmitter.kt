package com.a1s.naviguide.events

import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.entity.event.action.Action
import io.reactivex.Maybe

/**
 * Sends an event and emits the actions returned for it.
 */
interface EventSubmitter {
    fun submit(event: Event): Maybe<List<Action>>
}
