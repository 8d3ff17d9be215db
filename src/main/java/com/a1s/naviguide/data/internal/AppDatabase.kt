/*
 * Abstract Room database that also implements the public data-layer AppDatabase interface.
 */
package com.a1s.naviguide.data.internal

import androidx.room.RoomDatabase

internal abstract class AppDatabase : RoomDatabase(), com.a1s.naviguide.data.AppDatabase
