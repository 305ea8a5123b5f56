/*
 * Writes reader notes and bookmarks as single rows. insertNote stores the text position, content
 * and sync flag, and insertBookmark stores only book, page and colour.
 */
package store;

import android.content.ContentValues;

import database.ReadDatabase;

/**
 * Saves the reader's notes and bookmarks; each insert answers the new row id, or -1 when it
 * fails (a page holds one bookmark).
 */
public class BookmarkStore {

    public static long insertNote(ReadDatabase readDatabase, int bookId, int pageIndex, int color, int startOffset,
                                  String url, String content, String remark, boolean unsynced) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("page_index", pageIndex);
        values.put("color", color);
        values.put("start_offset", startOffset);
        values.put("url", url);
        values.put("content", content);
        values.put("remark", remark);
        // SQLiteDatabase binds the boolean as 1 or 0.
        values.put("unsynced", unsynced);
        // SQLiteDatabase.insert catches SQL errors and returns -1 rather than throwing, so a
        // rejected row shows only in the return value.
        return readDatabase.db.insert("note", null, values);
    }

    public static long insertBookmark(ReadDatabase readDatabase, int bookId, int pageIndex, int color) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("page_index", pageIndex);
        values.put("color", color);
        // A second bookmark on the same page is rejected the same way: no exception, only -1.
        return readDatabase.db.insert("bookmark", null, values);
    }
}
