package repository;

import android.database.Cursor;

import app.book.BookInfo;
import bookmodel.BookClassInfo;
import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;

/**
 * Reads books' data from the local book database.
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
     * The stored book with this id, or null.
     */
    public BookInfo findBook(ReadDatabase rdb, WriteDatabase wdb, int bookId) {
        try (Cursor c = rdb.db.rawQuery("SELECT id, type, name, cid, cidf, idf FROM book WHERE id = ?",
                new String[]{String.valueOf(bookId)})) {
            if (!c.moveToFirst()) return null;
            BookInfo book = new BookInfo();
            book.id = c.getInt(0);
            book.type = c.getInt(1);
            book.name = c.getString(2);
            book.cid = c.getInt(3);
            book.cidf = c.getString(4);
            book.idf = c.getString(5);
            return book;
        }
    }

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
