package com.bravano.vvportal.record;

import android.app.IntentService;
import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

/**
 * Syncs a book's study records with the server in the background. The upload itself talks to the
 * record server, which lies outside this slice.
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
    }
}
