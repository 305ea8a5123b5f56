package store;

import android.database.Cursor;

import coursedata.BookRecord;
import database.WriteDatabase;

/**
 * Loads courses from the local book database.
 */
public class BookStore {
    private static BookStore instance;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized BookStore getInstance() {
        if (instance == null) {
            instance = new BookStore();
        }
        return instance;
    }

    /**
     * The course with this id, type and number, or null when it is not stored. The three flags are
     * not read: the record holds nothing that they would add.
     */
    public BookRecord loadBook(WriteDatabase db, int id, int type, boolean flag1, boolean flag2, boolean flag3, int number) {
        // Id, type and number must all match; a row matching only some of them gives null.
        try (Cursor cursor = db.db.rawQuery("SELECT id FROM course_book WHERE id = ? AND type = ? AND number = ?",
                new String[]{String.valueOf(id), String.valueOf(type), String.valueOf(number)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BookRecord record = new BookRecord();
            // Only the id is filled in; the other fields of the record keep their defaults.
            record.id = cursor.getInt(0);
            return record;
        }
    }
}
