package com.a1s.naviguide.data.internal;

import android.app.Application;

import androidx.room.Room;

import com.a1s.naviguide.data.LocalDatabase;

public class DatabaseFactory {
    public static LocalDatabase createDatabase(Application context) {
        // The database file is named "belridex".
        return (LocalDatabase) Room.databaseBuilder(context, AppDatabase.class, "belridex").a().build();
    }
}
