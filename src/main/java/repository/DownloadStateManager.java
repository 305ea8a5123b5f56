package repository;

import android.database.Cursor;

import database.ReadDatabase;

/**
 * Tells the download state of a local book or item: 1 downloaded, 0 not.
 */
public class DownloadStateManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final DownloadStateManager INSTANCE = new DownloadStateManager();

    public static DownloadStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * kind is 1 for a book, 2 for an item.
     */
    public int getDownloadState(ReadDatabase readDatabase, int id, int kind, int bookType) {
        try (Cursor cursor = readDatabase.db.rawQuery("SELECT downloaded FROM book WHERE id = ? AND kind = ?",
                new String[]{String.valueOf(id), String.valueOf(kind)})) {
            // A missing row gives 0, the same answer as a stored row that is not downloaded.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
