package util;

import android.database.Cursor;

import java.util.ArrayList;

import database.ReadDatabase;
import database.ReadDatabaseManager;

/**
 * Splits a book's resources by kind.
 */
public class BookResources {

    /**
     * The book's resource ids in four lists: images, mp3, mp4 and annotations (the kinds of
     * model.ResourceItem). A book without resources gives four empty lists; with isInquireEmpty
     * only resources not yet on disk are listed.
     */
    public static ArrayList<ArrayList<Integer>> splitResources(int bookType, int bookId, boolean isInquireEmpty, int hasResources) {
        ArrayList<ArrayList<Integer>> lists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lists.add(new ArrayList<>());
        }
        // 0 skips the query; the four empty lists keep the shape callers index into.
        if (hasResources == 0) return lists;
        ReadDatabase db = ReadDatabaseManager.getInstance().openDatabase();
        // ORDER BY res_id keeps each list in ascending id order.
        try (Cursor c = db.db.rawQuery("SELECT res_id, kind FROM book_resource WHERE book_type = ? AND book_id = ? ORDER BY res_id",
                new String[]{String.valueOf(bookType), String.valueOf(bookId)})) {
            while (c.moveToNext()) {
                int resId = c.getInt(0);
                int kind = c.getInt(1);
                // With isInquireEmpty, a resource whose file already exists is skipped, even an
                // empty one.
                if (!isInquireEmpty || !FileUtils.getResourceFile(kind, resId).exists()) {
                    // kind is used as the list index, so only 0 to 3 are valid; any other kind
                    // throws IndexOutOfBoundsException.
                    lists.get(kind).add(resId);
                }
            }
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
        }
        return lists;
    }
}
