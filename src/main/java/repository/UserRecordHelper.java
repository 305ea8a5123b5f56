/*
 * Makes sure a user_record row exists for the signed-in user, book type and resource, and adds one
 * to its hits on request. Without a signed-in user nothing is written.
 */
package repository;

import com.bravano.vvportal.BaseApplication;

import database.ReadDatabase;

/**
 * Keeps the signed-in user's record of each resource opened, with its hit count.
 */
public class UserRecordHelper {

    public static void updateRecord(ReadDatabase readDatabase, int bookType, int resourceId, boolean countHit) {
        if (BaseApplication.instance.getCurrentUser() == null) {
            return;
        }
        String[] key = {String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(bookType),
                String.valueOf(resourceId)};
        // OR IGNORE keeps an existing row as it is, so hits change only in the update below.
        readDatabase.db.execSQL("INSERT OR IGNORE INTO user_record (user_id, book_type, resource_id) VALUES (?, ?, ?)", key);
        if (countHit) {
            readDatabase.db.execSQL("UPDATE user_record SET hits = hits + 1 WHERE user_id = ? AND book_type = ? AND resource_id = ?", key);
        }
    }
}
