/*
 * Exposes the mall navigators by role; an implementation may return one shared object for both.
 */
package com.a1s.naviguide.main.screen.mall

interface MallNavigatorProvider {
    val detailNavigator: MallDetailNavigator
    val listNavigator: MallNavigator
}
