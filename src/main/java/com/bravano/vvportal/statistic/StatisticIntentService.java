package com.bravano.vvportal.statistic;

import android.database.Cursor;
import android.util.Pair;

import bookmodel.ReadingRecord;
import database.ReadDatabase;
import database.ReadDatabaseManager;

/**
 * Reads the statistic records kept for books.
 */
public class StatisticIntentService {
    /** The book id with its reading record, or with null when none is stored. */
    public static Pair<Integer, ReadingRecord> getStudyRecord(int bookId) {
        // The open is paired with the close in finally, so the close runs even when the query or
        // read throws.
        ReadDatabase database = ReadDatabaseManager.getInstance().openDatabase();
        try (Cursor cursor = database.db.rawQuery("SELECT type FROM reading_record WHERE book_id = ?",
                new String[]{String.valueOf(bookId)})) {
            ReadingRecord record = null;
            // Only the first matching row is used, and only bookId and type are filled in.
            if (cursor.moveToFirst()) {
                record = new ReadingRecord();
                record.bookId = bookId;
                record.type = cursor.getInt(0);
            }
            return new Pair<>(bookId, record);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }
}
