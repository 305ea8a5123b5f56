package repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.book.BookInfo;
import bookmodel.BookClassInfo;

import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;

/**
 * Reads and writes books' data in the local book database: books (kind 1) and items (kind 2).
 */
public class BookRepository {
    private static BookRepository instance;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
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
        // Only kind 1 rows are books; an item with the same id is not returned.
        try (Cursor c = rdb.db.rawQuery("SELECT id, type, name, cid, cidf, idf FROM book WHERE id = ? AND kind = 1",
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
        // Every open here is paired with the close in finally, also when no row is found or the
        // query throws.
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

    /**
     * Saves the book's fields; downloaded marks it downloaded, otherwise its state is kept.
     */
    public void saveBookDetail(ReadDatabase readDatabase, WriteDatabase writeDatabase, BookInfo book, boolean downloaded) {
        // Kind 1 marks the row as a book.
        save(writeDatabase.db, book, 1, downloaded);
    }

    /**
     * Saves the book once its download has been answered.
     */
    public void updateBookInfo(ReadDatabase readDatabase, WriteDatabase writeDatabase, BookInfo book) {
        save(writeDatabase.db, book, 1, true);
    }

    /**
     * Saves the item; an item whose detail is saved is held locally, so it counts as downloaded.
     */
    public void saveItemDetail(ReadDatabase readDatabase, BookInfo item, boolean forDetail, boolean downloaded) {
        // Kind 2 marks the row as an item.
        save(readDatabase.db, item, 2, downloaded);
    }

    public void saveItemInfo(ReadDatabase readDatabase, BookInfo item, boolean downloaded) {
        save(readDatabase.db, item, 2, downloaded);
    }

    /**
     * Whether the book (type 1) or item (type 2) with this id is downloaded.
     */
    public boolean isDownloaded(ReadDatabase readDatabase, int type, String id, boolean local) {
        try (Cursor cursor = readDatabase.db.rawQuery("SELECT downloaded FROM book WHERE id = ? AND kind = ?",
                new String[]{id, String.valueOf(type)})) {
            // No stored row counts as not downloaded.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /**
     * Updates first and inserts only when no row matched, so each id and kind pair keeps one row.
     * When downloaded is false the column is left out: an update keeps the stored state and a new
     * row gets the column's default.
     */
    private static void save(SQLiteDatabase db, BookInfo book, int kind, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put("resource_id", book.resourceId);
        values.put("type", book.type);
        values.put("path", book.path);
        if (downloaded) {
            values.put("downloaded", 1);
        }
        String[] key = {String.valueOf(book.id), String.valueOf(kind)};
        if (db.update("book", values, "id = ? AND kind = ?", key) == 0) {
            // id and kind are needed only for an insert; the update already matches them in its
            // where clause.
            values.put("id", book.id);
            values.put("kind", kind);
            db.insert("book", null, values);
        }
    }

    /**
     * The book that a course belongs to, or null when the course is not stored.
     */
    public bookdata.BookInfo loadBookInfo(ReadDatabase rdb, WriteDatabase wdb, int courseId) {
        // Only bookId is filled in; the other fields of the result keep their defaults.
        try (Cursor cursor = rdb.db.rawQuery("SELECT book_id FROM course_book WHERE id = ?", new String[]{String.valueOf(courseId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            bookdata.BookInfo info = new bookdata.BookInfo();
            info.bookId = cursor.getInt(0);
            return info;
        }
    }

}
