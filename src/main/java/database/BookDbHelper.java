package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local book database and creates its tables from {@link #SCHEMA}.
 */
public class BookDbHelper extends SQLiteOpenHelper {
    static final String NAME = "book.db";

    /**
     * The book data tables, one statement each.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE reading_record (book_id INTEGER PRIMARY KEY, type INTEGER)",
            "CREATE TABLE book_class (book_id INTEGER, company_id INTEGER, class_id INTEGER, PRIMARY KEY (book_id, company_id))",
            "CREATE TABLE book (id INTEGER PRIMARY KEY, type INTEGER, name TEXT, cid INTEGER, cidf TEXT, idf TEXT)",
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
    };

    BookDbHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
