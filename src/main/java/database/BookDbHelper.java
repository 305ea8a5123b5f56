/*
 * Builds the whole schema in one pass the first time the database file is created, and both
 * database managers open the file through this helper. The composite primary keys declared here
 * decide which BookDao INSERT OR REPLACE writes overwrite a row and which add one.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local book database and creates its tables from {@link #SCHEMA}.
 */
public class BookDbHelper extends SQLiteOpenHelper {
    /**
     * Every helper uses this name, so the read and write managers open the same database file.
     */
    static final String NAME = "book.db";

    /**
     * The book data tables, one statement each.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE reading_record (book_id INTEGER PRIMARY KEY, type INTEGER)",
            "CREATE TABLE book_class (book_id INTEGER, company_id INTEGER, class_id INTEGER, PRIMARY KEY (book_id, company_id))",
            "CREATE TABLE course_item (book_id INTEGER, id INTEGER, PRIMARY KEY (book_id, id))",
            "CREATE TABLE page_record (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, page_index INTEGER, progress REAL, video_pos INTEGER, failed INTEGER, failed_xy TEXT, update_time INTEGER)",
            "CREATE TABLE page_state (book_id INTEGER, slot INTEGER, state INTEGER, PRIMARY KEY (book_id, slot))",
            "CREATE TABLE page_annotation (book_id INTEGER, slot INTEGER, id INTEGER, points TEXT, PRIMARY KEY (book_id, slot, id))",
            "CREATE TABLE book_title (book_id INTEGER, course_id TEXT)",
            "CREATE TABLE page_status (book_id INTEGER, slot INTEGER, status INTEGER, PRIMARY KEY (book_id, slot))",
            "CREATE TABLE list_item (id INTEGER PRIMARY KEY, title TEXT, is_buy INTEGER, is_new INTEGER)",
            "CREATE TABLE last_page (book_id INTEGER PRIMARY KEY, slot INTEGER)",
            "CREATE TABLE book_resource (book_type INTEGER, book_id INTEGER, res_id INTEGER, kind INTEGER, name TEXT)",
            "CREATE TABLE page_size (book_id INTEGER, user_id INTEGER, width INTEGER, height INTEGER, PRIMARY KEY (book_id, user_id))",
            "CREATE TABLE book (id INTEGER NOT NULL, kind INTEGER NOT NULL, resource_id INTEGER, type INTEGER, path TEXT,"
                    + " name TEXT, cid INTEGER, cidf TEXT, idf TEXT, downloaded INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (id, kind))",
            "CREATE TABLE page (book_id INTEGER NOT NULL, id INTEGER NOT NULL, path TEXT, PRIMARY KEY (book_id, id))",
            "CREATE TABLE user_record (user_id INTEGER NOT NULL, book_type INTEGER NOT NULL, resource_id INTEGER NOT NULL,"
                    + " hits INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (user_id, book_type, resource_id))",
            "CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, page_index INTEGER, color INTEGER,"
                    + " start_offset INTEGER, url TEXT, content TEXT, remark TEXT, unsynced INTEGER)",
            "CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, page_index INTEGER, color INTEGER,"
                    + " UNIQUE (book_id, page_index))",
            "CREATE TABLE download_task (book_id INTEGER NOT NULL, type INTEGER NOT NULL, PRIMARY KEY (book_id, type))",
            "CREATE TABLE buy_list (type INTEGER NOT NULL, id INTEGER NOT NULL, PRIMARY KEY (type, id))",
            "CREATE TABLE server_data (kind TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (kind, name))",
            "CREATE TABLE course_book (id INTEGER, type INTEGER, number INTEGER, book_id INTEGER, PRIMARY KEY (id, type, number))",
            "CREATE TABLE IF NOT EXISTS data_time (type INTEGER PRIMARY KEY, time INTEGER)",
    };

    BookDbHelper(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate only when the file does not exist yet,
        // and calls onUpgrade only when this number exceeds the version stored in the file.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in array order inside the transaction SQLiteOpenHelper opens for
        // onCreate, so one failing statement rolls back every table. A table added to SCHEMA
        // reaches only newly created files, because onCreate never runs again on an existing
        // database.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    /**
     * With an empty body, raising the version number runs this and changes no table; the helper
     * still records the new version afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
