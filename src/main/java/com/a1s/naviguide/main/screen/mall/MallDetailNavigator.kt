/*
 * Navigation a mall detail screen uses: open a mall's details or its plan.
 */
package com.a1s.naviguide.main.screen.mall

import android.content.Context
import android.location.Location

interface MallDetailNavigator {
    fun openMallDetail(context: Context, mallId: Long, location: Location?)
    fun openPlan(context: Context, mallId: Long)
}
