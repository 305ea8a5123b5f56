/*
 * Finds CourseItem entries by their id field. indexOfItem scans the list from the front and
 * returns the first match's position, so with duplicate ids the earliest wins. findItemById and
 * indexOfRecordItem both build on that scan. A null list gives -1, and findItemById then returns
 * null.
 */
package com.bravano.vvportal.multimedia;

import java.util.List;

import app.course.BookRecord;
import app.course.CourseItem;

/**
 * Finds multimedia items by id.
 */
public class MultimediaHelper {

    public static CourseItem findItemById(List<CourseItem> items, int id) {
        int index = indexOfItem(items, id);
        return index >= 0 ? items.get(index) : null;
    }

    /**
     * The position of the item with that id, or -1.
     */
    public static int indexOfItem(List<CourseItem> items, int id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == id) return i;
            }
        }
        return -1;
    }

    public static CourseItem findItemInRecord(BookRecord record, int id) {
        // This does not scan item ids; it passes id straight to the record's own items collection,
        // which decides how the lookup works.
        return record.items.get(id);
    }

    public static int indexOfRecordItem(List<CourseItem> items, int id) {
        return indexOfItem(items, id);
    }
}
