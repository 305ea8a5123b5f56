/*
 * Each method runs SQL directly on the SQLiteDatabase inside the WriteDatabase the caller passes,
 * so opening and closing the database stay with the caller. Reads close their Cursor through
 * try-with-resources. Writes are single execSQL calls whose bound values follow the column order
 * in their SQL text.
 */
package dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.course.BookRecord;
import app.course.CourseItem;
import database.WriteDatabase;
import model.ResourceItem;
import pagedata.Annotation;
import pagedata.ListItem;

/**
 * The reading data of the local books: records, page states, annotations, titles, statuses,
 * list items, last pages and resources.
 */
public class BookDao {
    private static BookDao instance;

    /**
     * Created lazily; synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized BookDao getInstance() {
        if (instance == null) {
            instance = new BookDao();
        }
        return instance;
    }

    /**
     * The book's record with its courses in id order.
     */
    public BookRecord queryBookRecord(WriteDatabase wdb, int bookId, int bookType, boolean withState, boolean withTitle, int cid) {
        BookRecord record = new BookRecord();
        record.bookId = bookId;
        // Ordered by id; course_item's key on book_id and id keeps ids unique within a book. When
        // there are no rows, only bookId is set.
        try (Cursor c = wdb.db.rawQuery("SELECT id FROM course_item WHERE book_id = ? ORDER BY id",
                new String[]{String.valueOf(bookId)})) {
            while (c.moveToNext()) {
                CourseItem item = new CourseItem();
                item.id = c.getInt(0);
                record.courses.add(item);
                // The same object goes into both the list and the map, so an edit through one
                // shows in the other.
                record.items.put(item.id, item);
            }
        }
        return record;
    }

    /**
     * The id of the book's record of that page, or null when there is none.
     */
    public String findRecordId(WriteDatabase wdb, int bookId, int pageIndex, float progress, int videoPos, boolean isFailed) {
        // moveToFirst reads only the first matching row, and getString returns the integer id as
        // text.
        try (Cursor c = wdb.db.rawQuery("SELECT id FROM page_record WHERE book_id = ? AND page_index = ?",
                new String[]{String.valueOf(bookId), String.valueOf(pageIndex)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * A plain INSERT always adds a row, because page_record has no unique key on book and page.
     * Calling updateRecord when findRecordId returns an id keeps one row per page.
     */
    public void insertRecord(WriteDatabase wdb, int bookId, int pageIndex, float progress, int videoPos,
                             boolean isFailed, String failedXY, long updateTime) {
        wdb.db.execSQL("INSERT INTO page_record (book_id, page_index, progress, video_pos, failed, failed_xy, update_time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{bookId, pageIndex, progress, videoPos, isFailed ? 1 : 0, failedXY, updateTime});
    }

    /**
     * Writes nothing when the book has no row for that page.
     */
    public void updateRecord(WriteDatabase wdb, int bookId, int pageIndex, float progress, int videoPos,
                             boolean isFailed, String failedXY, long updateTime) {
        wdb.db.execSQL("UPDATE page_record SET progress = ?, video_pos = ?, failed = ?, failed_xy = ?, update_time = ? WHERE book_id = ? AND page_index = ?",
                new Object[]{progress, videoPos, isFailed ? 1 : 0, failedXY, updateTime, bookId, pageIndex});
    }

    public void updateState(WriteDatabase wdb, int bookId, int state, int slot) {
        // Keyed on book_id and slot, so a second state for book 5 slot 2 replaces the first.
        wdb.db.execSQL("INSERT OR REPLACE INTO page_state (book_id, slot, state) VALUES (?, ?, ?)",
                new Object[]{bookId, slot, state});
    }

    public void saveAnnotation(WriteDatabase wdb, int bookId, Annotation annotation, int slot) {
        // Keyed on book, slot and annotation id, so saving the same annotation again overwrites
        // its points.
        wdb.db.execSQL("INSERT OR REPLACE INTO page_annotation (book_id, slot, id, points) VALUES (?, ?, ?, ?)",
                new Object[]{bookId, slot, annotation.id, annotation.points});
    }

    /**
     * book_title has no key, so insertTitle adds a row on every call; deleting first keeps one
     * title.
     */
    public void deleteTitle(WriteDatabase wdb, int bookId) {
        wdb.db.execSQL("DELETE FROM book_title WHERE book_id = ?", new Object[]{bookId});
    }

    public void insertTitle(WriteDatabase wdb, int bookId, String courseId) {
        wdb.db.execSQL("INSERT INTO book_title (book_id, course_id) VALUES (?, ?)", new Object[]{bookId, courseId});
    }

    public void updateStatus(WriteDatabase wdb, int bookId, int status, int slot) {
        wdb.db.execSQL("INSERT OR REPLACE INTO page_status (book_id, slot, status) VALUES (?, ?, ?)",
                new Object[]{bookId, slot, status});
    }

    /**
     * Keyed on id alone, so an item's title and both flags are replaced together.
     */
    public void updateListItem(WriteDatabase wdb, int isBuy, ListItem item, int isNew) {
        wdb.db.execSQL("INSERT OR REPLACE INTO list_item (id, title, is_buy, is_new) VALUES (?, ?, ?, ?)",
                new Object[]{item.id, item.title, isBuy, isNew});
    }

    /**
     * Keyed on book_id, so each book keeps only one last slot.
     */
    public void updateLastPage(WriteDatabase wdb, int bookId, int slot) {
        wdb.db.execSQL("INSERT OR REPLACE INTO last_page (book_id, slot) VALUES (?, ?)", new Object[]{bookId, slot});
    }

    /**
     * The annotation resources of that book type with the listed ids.
     */
    public ArrayList<ResourceItem> queryResources(WriteDatabase wdb, int bookType, List<Integer> annotationIds) {
        ArrayList<ResourceItem> items = new ArrayList<>();
        for (Integer id : annotationIds) {
            // One query per id, in list order. Ids with no annotation row are skipped, a repeated
            // id gives a repeated item, and an empty list returns an empty list.
            try (Cursor c = wdb.db.rawQuery("SELECT res_id, kind, name FROM book_resource WHERE book_type = ? AND kind = ? AND res_id = ?",
                    new String[]{String.valueOf(bookType), String.valueOf(ResourceItem.KIND_ANNOTATION), String.valueOf(id)})) {
                if (c.moveToFirst()) {
                    ResourceItem item = new ResourceItem();
                    item.id = c.getInt(0);
                    item.kind = c.getInt(1);
                    item.name = c.getString(2);
                    items.add(item);
                }
            }
        }
        return items;
    }
}
