package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.ViewedNotificationEvent
import com.a1s.naviguide.entity.event.action.Action
import com.a1s.naviguide.events.EventsFeature

/**
 * Brings the app to the front, then reports the notification as viewed.
 */
internal class OpenAppExecutor(private val feature: EventsFeature) : ActionExecutor {
    override fun execute(action: Action) {
        feature.router.openApp()

        // The viewed event goes through submitEvent, so it is submitted too and may produce further
        // notifications.
        action.notification?.uuid?.let { uuid -> feature.submitEvent(ViewedNotificationEvent(uuid)) }
    }
}
