/*
 * Wraps an event in a batch, posts it through the API and maps the reply to its action list.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.data.ActionResponse
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.EventBatch
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.entity.event.action.Action
import com.a1s.naviguide.events.EventSubmitter
import io.reactivex.Observable

class ApiEventSubmitter(private val api: Api) : EventSubmitter {
    override fun submit(event: Event): Observable<List<Action>> {
        return api.registerEvent(EventBatch(event)).map(ActionsExtractor::extractActions)
    }

    private object ActionsExtractor {
        fun extractActions(response: Response<ActionResponse>): List<Action> {
            // If responseData is null, the !! throws inside map, and the Observable ends with an
            // error. A null action list becomes an empty list.
            return response.responseData!!.actions ?: emptyList()
        }
    }
}
