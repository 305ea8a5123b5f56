/*
 * Pairs a book with an extra course item and its list position, plus a selection flag that can
 * change.
 */
package app.model;

import app.book.BookInfo;
import app.course.CourseItem;

public class ItemInfo {

    public int position;
    public BookInfo item;
    public CourseItem extra;

    public boolean selected;

    public ItemInfo(int position, BookInfo item, CourseItem extra) {
        this.position = position;
        this.item = item;
        this.extra = extra;
    }
}
