/*
 * startSync queues an intent holding the book id, book type and full-sync flag; IntentService runs
 * onHandleIntent for each on one worker thread, one at a time. With a signed-in user it may first
 * fetch remote records, then reads the unsynced rows, uploads them, and marks each row synced only
 * after a successful upload, so unmarked rows are sent again later.
 */
package com.bravano.vvportal.record;

import android.app.IntentService;
import android.content.Intent;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;

import java.util.List;

import app.report.StudyProgress;
import app.report.TrainingRecord;
import logging.ErrorLogger;
import network.ApiRequests;

/**
 * Syncs a book's study records with the backend in the background: the signed-in user's rows not
 * yet uploaded are sent, and marked uploaded once the server took them.
 */
public class RecordIntentService extends IntentService {
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_BOOK_TYPE = "bookType";
    public static final String EXTRA_FULL_SYNC = "fullSync";

    public RecordIntentService() {
        super("RecordIntentService");
    }

    /** Queues a sync of the book's records; a full sync also fetches the records kept remotely. */
    public static void startSync(int bookId, int bookType, boolean fullSync) {
        Intent intent = new Intent(BaseApplication.instance, RecordIntentService.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_TYPE, bookType);
        intent.putExtra(EXTRA_FULL_SYNC, fullSync);
        BaseApplication.instance.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        User user = BaseApplication.instance.getCurrentUser();
        if (user == null) {
            return;
        }
        // A missing book id reads as 0, as does a missing book type below.
        int bookId = intent.getIntExtra(EXTRA_BOOK_ID, 0);
        RecordDatabase database = RecordDatabase.getInstance(this);
        try {
            if (intent.getBooleanExtra(EXTRA_FULL_SYNC, false)) {
                // Runs before the unsynced rows are read, so those reads see anything it wrote to
                // the database.
                ApiRequests.fetchStudyRecords(database, bookId);
            }
            List<StudyProgress> progress = database.studyProgressDao().findUnsynced(user.id, bookId);
            List<TrainingRecord> records = database.trainingRecordDao().findUnsynced(user.id, bookId);
            // Nothing to send, or an upload reported as failed, ends the pass with every row still
            // unsynced.
            if ((progress.isEmpty() && records.isEmpty())
                    || !ApiRequests.uploadStudyRecords(bookId, intent.getIntExtra(EXTRA_BOOK_TYPE, 0), progress, records)) {
                return;
            }
            for (StudyProgress row : progress) {
                // Each row is marked with the updateTime read before the upload.
                database.studyProgressDao().markSynced(row.userId, row.bookId, row.courseId, row.updateTime);
            }
            for (TrainingRecord record : records) {
                database.trainingRecordDao().markSynced(record.id, record.updateTime);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed; rows marked before it stay marked, and the
            // rest go out on a later sync.
            ErrorLogger.log(e);
        }
    }
}
