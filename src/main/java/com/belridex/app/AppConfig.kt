package com.belridex.app

/** The app's settings, read by [ConfigLoader]. */
class AppConfig(
    val apiUrl: String,
    val tokenUrl: String,
    val appKey: String,
    val eventsEnabled: Boolean,
    val beaconsEnabled: Boolean
)
