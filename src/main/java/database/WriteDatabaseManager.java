/*
 * Reference-counts one writable database handle shared by every caller while any open is still
 * unmatched.
 */
package database;

import com.bravano.vvportal.BaseApplication;

/**
 * Hands out the shared WriteDatabase; it stays open until each openDatabase() has been
 * matched by a closeDatabase().
 */
public class WriteDatabaseManager {
    private static WriteDatabaseManager instance;
    private BookDbHelper helper;
    private WriteDatabase database;
    private int openCount;

    public static synchronized WriteDatabaseManager getInstance() {
        if (instance == null) {
            instance = new WriteDatabaseManager();
        }
        return instance;
    }

    public synchronized WriteDatabase openDatabase() {
        // Only the call that raises the count from 0 builds a helper and opens it writable; later
        // calls reuse that object.
        if (openCount++ == 0) {
            helper = new BookDbHelper(BaseApplication.instance);
            database = new WriteDatabase(helper.getWritableDatabase());
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Closes past zero are ignored. The last matching close releases the helper, so a later
        // open starts fresh.
        if (openCount > 0 && --openCount == 0) {
            helper.close();
            database = null;
        }
    }
}
