/*
 * Couples a BookInfo and a CourseItem with three final ints, start, end and length, which are
 * stored as given without being checked against each other.
 */
package app.model;

import app.book.BookInfo;
import app.course.CourseItem;

public class WordEntry {

    public final BookInfo item;
    public final CourseItem extra;
    public final int start, end, length;

    public WordEntry(BookInfo book, CourseItem extra, int start, int end, int length) {
        this.item = book;
        this.extra = extra;
        this.start = start;
        this.end = end;
        this.length = length;
    }
}
