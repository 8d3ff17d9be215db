/*
 * Routes profile actions without holding any state. openOffers starts MainActivity on its OFFERS
 * navigation item through createIntent, and openBugReport hands the context to SupportMailer.
 */
package com.a1s.naviguide.profile

import android.content.Context
import com.a1s.naviguide.main.common.SupportMailer
import com.belridex.app.MainActivity

/**
 * openOffers is what the empty coupon list's "to offers" button calls: it opens the offers item of
 * the main screen. A bug report is an e-mail to support.
 */
class DefaultProfileRouter : ProfileRouter {

    override fun openOffers(context: Context) {
        context.startActivity(MainActivity.createIntent(context, MainActivity.Companion.NavItem.OFFERS))
    }

    override fun openBugReport(context: Context) {
        SupportMailer.sendSupportEmail(context)
    }
}
