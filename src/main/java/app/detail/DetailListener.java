/*
 * Carries everything needed to open a place in a book's detail content: the book, its reading
 * record, the course, and the page, lesson and item numbers. All of these are final and are set
 * together by the constructor.
 */
package app.detail;

import app.book.BookInfo;
import app.course.BookRecord;
import app.course.CourseItem;

/**
 * Event that opens a book's detail content.
 */
public class DetailListener {
    public final BookInfo book;
    public final BookRecord record;
    public final CourseItem course;
    public final int pageIndex;
    public final int lessonId;
    public final int itemId;

    public DetailListener(BookInfo book, BookRecord record, CourseItem course, int pageIndex, int lessonId, int itemId) {
        this.book = book;
        this.record = record;
        this.course = course;
        this.pageIndex = pageIndex;
        this.lessonId = lessonId;
        this.itemId = itemId;
    }
}
