/*
 * Builds the app's Room database; when no migration path exists, Room drops and recreates its
 * tables and stored data is lost.
 */
package com.a1s.naviguide.data.internal;

import android.app.Application;

import androidx.room.Room;

public class DatabaseFactory {
    public static com.a1s.naviguide.data.AppDatabase createDatabase(Application context) {
        // The database file is named "belridex".
        return Room.databaseBuilder(context, AppDatabase.class, "belridex").fallbackToDestructiveMigration().build();
    }
}
