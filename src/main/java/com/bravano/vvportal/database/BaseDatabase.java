/*
 * Lazily builds one process-wide Room database, base.db, under a class lock and hands out the DAO
 * for its read log table.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import bookmodel.PageReadLog;

/**
 * The app's own database: the read log of the books the user opened.
 */
@Database(entities = {PageReadLog.class}, version = 1, exportSchema = false)
public abstract class BaseDatabase extends RoomDatabase {
    private static BaseDatabase instance;

    public static synchronized BaseDatabase getInstance(Context context) {
        if (instance == null) {
            // allowMainThreadQueries lets ReadLogDao calls run on the main thread, which Room
            // otherwise refuses.
            instance = Room.databaseBuilder(context.getApplicationContext(), BaseDatabase.class, "base.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract ReadLogDao readLogDao();
}
