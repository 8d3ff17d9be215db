/*
 * Opens the offer named in the handler params, then reports the notification as viewed.
 */
package com.a1s.naviguide.events.internal

import com.a1s.naviguide.entity.event.ViewedNotificationEvent
import com.a1s.naviguide.entity.event.action.Action
import com.a1s.naviguide.events.EventsFeature

internal class ShowOfferExecutor(private val feature: EventsFeature) : ActionExecutor {
    override fun execute(action: Action) {
        val params = action.handler!!.params

        // The id must be a Double, so 42.0 becomes 42. A missing id or another number type makes
        // the cast throw.
        feature.router.showOffer((params?.get("id") as Double).toLong())

        action.notification?.uuid?.let { uuid -> feature.submitEvent(ViewedNotificationEvent(uuid)) }
    }
}
