/*
 * Maps a handler type to its executor; the result may be null.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.action.HandlerType

interface ActionExecutorProvider {
    fun executorFor(handlerType: HandlerType): ActionExecutor?
}
