/*
 * Lazily created singleton that reads one width and height pair per book and user from page_size.
 */
package store;

import android.database.Cursor;

import database.WriteDatabase;
import model.PageSizeRecord;

/**
 * The page sizes stored per book and user.
 */
public class PageSizeStore {
    private static PageSizeStore instance;

    /**
     * synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized PageSizeStore getInstance() {
        if (instance == null) {
            instance = new PageSizeStore();
        }
        return instance;
    }

    /**
     * Returns null when no row matches, so callers must handle a missing size. If several rows
     * match, only the first is read.
     */
    public PageSizeRecord find(WriteDatabase db, int bookId, int userId) {
        try (Cursor c = db.db.rawQuery("SELECT width, height FROM page_size WHERE book_id = ? AND user_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(userId)})) {
            if (!c.moveToFirst()) return null;
            PageSizeRecord record = new PageSizeRecord();
            record.width = c.getInt(0);
            record.height = c.getInt(1);
            return record;
        }
    }
}
