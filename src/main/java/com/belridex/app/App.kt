/*
 * Boots the application: it loads the config, builds and initializes the dependency container,
 * publishes it through AppDependenciesHolder, then binds the events feature to the process
 * lifecycle and the beacon scanner before starting the scanner.
 */
package com.belridex.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.belridex.app.token.AppContainer

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        val appConfig = ConfigLoader(this).loadConfig()
        config = appConfig

        val dependencies = AppContainer(this, appConfig)
        dependencies.initialize()

        AppDependenciesHolder.dependencies = dependencies

        val beaconScanner = dependencies.bleFeature.scanner
        dependencies.eventsFeature.apply {
            bindLifecycle(ProcessLifecycleOwner.get().lifecycle)
            bindScanner(beaconScanner)
        }

        // The scanner is started once the events feature is bound to it.
        beaconScanner.start()
    }

    companion object {
        /**
         * Set first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var config: AppConfig
    }
}
