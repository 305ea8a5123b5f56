package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The local book database opened for reading.
 */
public class ReadDatabase {
    public final SQLiteDatabase db;

    /**
     * Package-private, so only the database package creates it.
     */
    ReadDatabase(SQLiteDatabase db) {
        this.db = db;
    }
}
