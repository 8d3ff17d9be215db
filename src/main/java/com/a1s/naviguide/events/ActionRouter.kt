/*
 * Navigation callbacks that executors use to open the app or an offer.
 */
package com.a1s.naviguide.events

interface ActionRouter {
    fun openApp()

    fun showOffer(offerId: Long)
}
