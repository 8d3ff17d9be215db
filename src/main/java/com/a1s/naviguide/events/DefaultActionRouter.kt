/*
 * Turns routing requests into activity launches: openApp starts MainActivity, and showOffer starts
 * the offer detail screen built for one offer id. Both add FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when an activity is started from a Context that is not an Activity.
 */
package com.a1s.naviguide.events

import android.content.Context
import android.content.Intent
import com.belridex.app.MainActivity
import com.dortavia.main.screen.offer.OfferDetailActivity

/**
 * Opens the screens a notification's action leads to. Started from ActionHandlerService, so each
 * activity starts in a new task.
 */
class DefaultActionRouter(private val context: Context) : ActionRouter {

    /** RUN_APPLICATION: brings the app to the front. */
    override fun openApp() {
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun showOffer(offerId: Long) {
        context.startActivity(OfferDetailActivity.createIntent(context, offerId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
