/*
 * Keeps a single Room database, classroom.db, built on the first request under a class lock and
 * shared afterwards. It holds course upload entries and classroom records and exposes a DAO for
 * each.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import classroom.ClassroomRecord;
import classroom.ClassroomRecordDao;
import classroom.CourseUploadEntry;
import classroom.CourseUploadDao;

/**
 * The classroom's database: course uploads and classroom records.
 */
@Database(entities = {CourseUploadEntry.class, ClassroomRecord.class}, version = 1, exportSchema = false)
public abstract class ClassroomDatabase extends RoomDatabase {
    private static ClassroomDatabase instance;

    public static synchronized ClassroomDatabase getInstance(Context context) {
        if (instance == null) {
            // Main-thread queries are allowed, so callers may use both DAOs from UI code. The
            // application context keeps the database from holding an activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), ClassroomDatabase.class, "classroom.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract CourseUploadDao courseUploadDao();

    public abstract ClassroomRecordDao classroomRecordDao();
}
