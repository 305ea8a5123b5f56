/*
 * Writes a download task's book id and type into the download_task table through the write
 * database. CONFLICT_REPLACE removes any row that clashes on a unique key before inserting, so
 * saving a clashing task again replaces the stored row.
 */
package bookutil;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.book.DownloadTask;

import database.ReadDatabase;
import database.WriteDatabase;

/**
 * Stores a download task that came with a book's detail.
 */
public class DetailSaver {

    public static void save(ReadDatabase readDatabase, WriteDatabase writeDatabase, DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("book_id", task.bookId);
        values.put("type", task.type);
        writeDatabase.db.insertWithOnConflict("download_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
