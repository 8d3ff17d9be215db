/*
 * Gives ViewModel factories lazy access to the app's dependency graph, read from
 * AppDependenciesHolder on first use, plus a class check for factories that build only one
 * ViewModel type.
 */
package com.a1s.naviguide.main.common

import androidx.lifecycle.ViewModelProvider
import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.AppDatabase
import com.a1s.naviguide.main.di.AppDependencies
import com.a1s.naviguide.main.di.AppDependenciesHolder

abstract class DependencyInjectingFactory : ViewModelProvider.Factory {
    protected val component: AppDependencies by lazy { AppDependenciesHolder.dependencies }

    protected val api: Api by lazy { component.api }

    protected val database: AppDatabase by lazy { component.database }

    /**
     * Throws IllegalArgumentException naming the supported class when the two classes differ.
     */
    protected fun <T1, T2> requireSameClass(actualClass: Class<T1>, supportedClass: Class<T2>) =
        require(actualClass == supportedClass) { "Only ${supportedClass.simpleName} supported" }
}
