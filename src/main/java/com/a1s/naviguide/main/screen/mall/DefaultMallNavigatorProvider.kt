/*
 * Supplies both mall navigator roles from one MallNavigatorImpl built once per provider, so
 * detailNavigator and listNavigator return the same object.
 */
package com.a1s.naviguide.main.screen.mall

import com.a1s.naviguide.feature.navigation.NavigationLauncher

class DefaultMallNavigatorProvider(planDestinationRouter: NavigationLauncher) : MallNavigatorProvider {
    private val navigator = MallNavigatorImpl(planDestinationRouter)

    override val detailNavigator: MallDetailNavigator
        get() = navigator

    override val listNavigator: MallNavigator
        get() = navigator
}
