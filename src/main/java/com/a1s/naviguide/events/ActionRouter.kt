package com.a1s.naviguide.events

/**
 * Navigation targets used when a notification action is executed.
 */
interface ActionRouter {
    fun closeScreen()

    fun showOffer(offerId: Long)
}
