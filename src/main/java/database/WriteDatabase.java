package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The local book database opened for writing.
 */
public class WriteDatabase {
    public final SQLiteDatabase db;

    /**
     * Package-private, so only the database package creates it.
     */
    WriteDatabase(SQLiteDatabase db) {
        this.db = db;
    }
}
