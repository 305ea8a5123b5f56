/*
 * Holds one Room database, the file record.db, for four record entities, reached through
 * getInstance and its DAO accessors. The schema is at version 1 and no schema file is exported.
 */
package com.bravano.vvportal.record;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.report.FinishRecordItem;
import app.report.PageProgressDao;
import app.report.ProgressSummary;
import app.report.ProgressSummaryDao;
import app.report.StudyProgress;
import app.report.StudyProgressDao;
import app.report.TrainingRecord;
import app.report.TrainingRecordDao;

/**
 * The user's study records: progress rows, training records and the statuses the statistic
 * server reports.
 */
@Database(entities = {StudyProgress.class, TrainingRecord.class, ProgressSummary.class, FinishRecordItem.class},
        version = 1, exportSchema = false)
public abstract class RecordDatabase extends RoomDatabase {
    private static RecordDatabase instance;

    // synchronized keeps two threads from each building an instance; the application context keeps
    // the singleton from holding on to the caller's context, and allowMainThreadQueries lets DAO
    // calls run on the main thread, which Room otherwise rejects.
    public static synchronized RecordDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), RecordDatabase.class, "record.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract TrainingRecordDao trainingRecordDao();

    public abstract StudyProgressDao studyProgressDao();

    public abstract ProgressSummaryDao progressSummaryDao();

    public abstract PageProgressDao finishRecordDao();
}
