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
            "CREATE TABLE IF NOT EXISTS data_time (type INTEGER PRIMARY KEY, time INTEGER)",
            "CREATE TABLE reading_record (book_id INTEGER PRIMARY KEY, type INTEGER)",
            "CREATE TABLE book_class (book_id INTEGER, company_id INTEGER, class_id INTEGER, PRIMARY KEY (book_id, company_id))",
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
