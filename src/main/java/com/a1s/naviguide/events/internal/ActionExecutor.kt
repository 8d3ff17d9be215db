/*
 * Performs the effect of one action, chosen by handler type.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.action.Action

interface ActionExecutor {
    fun execute(action: Action)
}
