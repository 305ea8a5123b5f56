/*
 * Replaces the stored pages of a book with one page row per comma-separated entry of the path, and
 * returns the same pages as CourseItem objects in path order.
 */
package repository;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import app.course.CourseItem;

import database.WriteDatabase;

/**
 * Turns a book's path, its page files separated by commas, into its pages and stores them.
 */
public class BookPathResolver {

    public static List<CourseItem> resolvePath(WriteDatabase writeDatabase, int bookId, int type, boolean flag, String path) {
        List<CourseItem> pages = new ArrayList<>();
        // Old rows are removed first, so a shorter path leaves none of the earlier pages behind.
        writeDatabase.db.delete("page", "book_id = ?", new String[]{String.valueOf(bookId)});
        for (String file : path.split(",")) {
            CourseItem page = new CourseItem();
            // Ids count from 1 in path order: "a.pdf,b.pdf" gives pages 1 and 2. String.split
            // drops trailing empty entries, so "a.pdf,b.pdf," also gives two pages.
            page.id = pages.size() + 1;
            page.path = file;
            pages.add(page);
            ContentValues values = new ContentValues();
            values.put("book_id", bookId);
            values.put("id", page.id);
            values.put("path", file);
            writeDatabase.db.insert("page", null, values);
        }
        return pages;
    }
}
