/*
 * Navigation hooks the profile screens call; ProfileFragment uses openBugReport.
 */
package com.a1s.naviguide.profile

import android.content.Context

interface ProfileRouter {

    fun openOffers(context: Context)

    fun openBugReport(context: Context)
}
