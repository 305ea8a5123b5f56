package repository;

import android.database.Cursor;

import bookmodel.BookClassInfo;
import database.ReadDatabase;
import database.ReadDatabaseManager;

/**
 * Reads books' data from the local book database.
 */
public class BookRepository {
    /** The class a book is taught in, or null. */
    public static BookClassInfo findClassInfo(int bookId, int companyId) {
        ReadDatabase database = ReadDatabaseManager.getInstance().openDatabase();
        try (Cursor cursor = database.db.rawQuery("SELECT class_id FROM book_class WHERE book_id = ? AND company_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(companyId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BookClassInfo info = new BookClassInfo();
            info.bookId = bookId;
            info.companyId = companyId;
            info.classId = cursor.getInt(0);
            return info;
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }
}
