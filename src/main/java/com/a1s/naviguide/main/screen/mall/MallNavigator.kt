/*
 * Navigation used from mall lists: open a mall's plan, one shop category, or all its shops.
 */
package com.a1s.naviguide.main.screen.mall

import android.content.Context

interface MallNavigator {
    fun openPlan(context: Context, mallId: Long)
    fun openCategory(context: Context, mallId: Long, categoryId: Long, categoryName: String)
    fun openShops(context: Context, mallId: Long)
}
