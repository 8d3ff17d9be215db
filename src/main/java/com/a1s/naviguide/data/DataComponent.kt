/*
 * Provides the application, named resource caches, the database and the API.
 */
package com.a1s.naviguide.data

import android.app.Application

interface DataComponent {
    val application: Application
    fun getCache(name: String): ResourceCache
    val database: AppDatabase
    val api: Api
}
