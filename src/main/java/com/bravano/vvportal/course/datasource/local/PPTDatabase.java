/*
 * Keeps one lazily built Room database file, ppt.db, for the whole process. getInstance is
 * synchronized, so concurrent first calls build it only once. Room implements the two abstract DAO
 * getters.
 */
package com.bravano.vvportal.course.datasource.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import card.PageDrawingDao;
import card.LessonRef;
import card.ViewStateDao;

/**
 * The card pages' drawings and view state.
 */
@Database(entities = {PPTPageDrawing.class, LessonRef.class}, version = 1, exportSchema = false)
public abstract class PPTDatabase extends RoomDatabase {
    private static PPTDatabase instance;

    public static synchronized PPTDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the database from holding an activity. Without
            // allowMainThreadQueries, Room rejects queries on the main thread, so DAO calls must
            // run off it.
            instance = Room.databaseBuilder(context.getApplicationContext(), PPTDatabase.class, "ppt.db").build();
        }
        return instance;
    }

    public abstract PageDrawingDao drawingDao();

    public abstract ViewStateDao viewStateDao();
}
