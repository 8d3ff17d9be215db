package com.a1s.naviguide.data

import android.app.Application

/**
 * Provides shared app dependencies; getCache picks a ResourceCache by name.
 */
interface DataComponent {
    fun getApplication(): Application
    fun getCache(name: String): ResourceCache
    fun getDatabase(): AppDatabase
    fun getApi(): Api
}
