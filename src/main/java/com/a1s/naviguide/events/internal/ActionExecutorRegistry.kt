/*
 * Resolves handler types to executors from a fixed map, and unknown types fall back to opening the
 * app.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.action.HandlerType
import com.a1s.naviguide.events.EventsFeature

internal class ActionExecutorRegistry(feature: EventsFeature) : ActionExecutorProvider {
    private val fallback: ActionExecutor = OpenAppExecutor(feature)

    private val executors: Map<HandlerType, ActionExecutor> = mapOf(
        HandlerType.SHOW_OFFER to ShowOfferExecutor(feature),
        HandlerType.OPEN_APP to OpenAppExecutor(feature)
    )

    /**
     * The return type is non-null here, because every miss returns the fallback.
     */
    override fun executorFor(handlerType: HandlerType): ActionExecutor {
        return executors[handlerType] ?: fallback
    }
}
