/*
 * Produces a fresh AppConfig on each call and opens and closes the raw resource every time. The
 * two flags read true only when their text is true, ignoring case.
 */
package com.belridex.app

import android.content.Context
import java.util.Properties

/** Reads res/raw/config.properties; a system property of the same name overrides a value. */
class ConfigLoader(private val context: Context) {

    fun loadConfig(): AppConfig {
        val properties = Properties()
        context.resources.openRawResource(R.raw.config).use { properties.load(it) }
        // Looked up on every call, so a system property set before loadConfig runs wins over the
        // file.
        fun value(name: String) = System.getProperty(name) ?: properties.getProperty(name)
        return AppConfig(
            apiUrl = value("api.url"),
            tokenUrl = value("token.url"),
            appKey = value("app.key"),
            eventsEnabled = value("events.enabled").toBoolean(),
            beaconsEnabled = value("beacons.enabled").toBoolean()
        )
    }
}
