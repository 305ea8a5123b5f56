package repository;

import android.database.Cursor;

import bookdata.BookInfo;
import database.ReadDatabase;
import database.WriteDatabase;

/**
 * Reads and writes the books of the local book database.
 */
public class BookRepository {
    private static BookRepository instance;

    public static synchronized BookRepository getInstance() {
        if (instance == null) {
            instance = new BookRepository();
        }
        return instance;
    }

    /**
     * The book that a course belongs to, or null when the course is not stored.
     */
    public BookInfo loadBookInfo(ReadDatabase rdb, WriteDatabase wdb, int courseId) {
        try (Cursor cursor = rdb.db.rawQuery("SELECT book_id FROM course_book WHERE id = ?", new String[]{String.valueOf(courseId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BookInfo info = new BookInfo();
            info.bookId = cursor.getInt(0);
            return info;
        }
    }
}
