/*
 * Sends an event and yields the actions the backend returns for it.
 */
package com.a1s.naviguide.events

import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.entity.event.action.Action
import io.reactivex.Observable

interface EventSubmitter {
    fun submit(event: Event): Observable<List<Action>>
}
