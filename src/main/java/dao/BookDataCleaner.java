package dao;

import database.WriteDatabase;

/**
 * Removes a book's reading data from the local book database.
 */
public class BookDataCleaner {
    private static final String[] TABLES = {"page_record", "page_state", "page_annotation", "book_title",
            "page_status", "last_page", "page_size"};

    public static void delete(WriteDatabase db, int bookId) {
        for (String table : TABLES) {
            // Tables left out of this list, such as course_item and book_resource, keep the book's
            // rows.
            db.db.delete(table, "book_id = ?", new String[]{String.valueOf(bookId)});
        }
    }
}
