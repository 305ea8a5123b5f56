/*
 * Reference-counts one readable database handle shared by every caller while any open is still
 * unmatched.
 */
package database;

import com.bravano.vvportal.BaseApplication;

/**
 * Hands out the shared ReadDatabase; it stays open until each openDatabase() has been
 * matched by a closeDatabase().
 */
public class ReadDatabaseManager {
    private static ReadDatabaseManager instance;
    private BookDbHelper helper;
    private ReadDatabase database;
    private int openCount;

    public static synchronized ReadDatabaseManager getInstance() {
        if (instance == null) {
            instance = new ReadDatabaseManager();
        }
        return instance;
    }

    public synchronized ReadDatabase openDatabase() {
        // Only the call that raises the count from 0 builds a helper; later calls get the same
        // object.
        if (openCount++ == 0) {
            helper = new BookDbHelper(BaseApplication.instance);
            database = new ReadDatabase(helper.getReadableDatabase());
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The count check makes extra closes do nothing. At zero the helper closes, and the next
        // open builds a new one.
        if (openCount > 0 && --openCount == 0) {
            helper.close();
            database = null;
        }
    }
}
