/*
 * Declares the app-wide dependency set. It extends DataComponent and redeclares that component's
 * application, database and api. It adds the fragment feature, the mall navigators, the navigation
 * launcher, a reader for the mall list and a route repository. AppDependenciesHolder keeps one
 * instance of it for global access.
 */
package com.a1s.naviguide.main.di

import android.app.Application
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.AppDatabase
import com.a1s.naviguide.data.DataComponent
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.feature.FragmentFeature
import com.a1s.naviguide.feature.navigation.NavigationLauncher
import com.a1s.naviguide.main.screen.mall.MallNavigatorProvider
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.route.RouteRepository

interface AppDependencies : DataComponent {

    override val application: Application

    override val database: AppDatabase

    override val api: Api

    val fragmentFeature: FragmentFeature

    val mallNavigators: MallNavigatorProvider

    val navigationLauncher: NavigationLauncher

    val mallListRepository : AllReader<List<Mall>>

    val mallStoreRepository: RouteRepository

}
