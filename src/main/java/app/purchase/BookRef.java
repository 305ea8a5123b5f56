/*
 * Holds book, page and unit ids, with two static checks that ask whether a reference points at a
 * given book detail or book record. Each check needs a non-null target, a book id other than -1
 * that equals the target's id, and a unit id other than -1; the page id is never checked.
 */
package app.purchase;

import app.book.BookDetailResult;
import app.course.BookRecord;

public class BookRef {
    public int bookId;
    public int pageId;
    public int unitId;

    public BookRef(int bookId, int pageId, int unitId, boolean isLesson) {
        this.bookId = bookId;
        this.pageId = pageId;
        this.unitId = unitId;
    }

    public static boolean matchesReadingState(BookRef ref, BookDetailResult vwpDetailResult) {
        return ref.bookId != -1 &&
                vwpDetailResult != null &&
                vwpDetailResult.book != null &&
                ref.bookId == vwpDetailResult.book.id &&
                ref.unitId != -1;
    }

    public static boolean matchesBookRecord(BookRef ref, BookRecord record) {
        return ref.bookId != -1 &&
                record != null &&
                ref.bookId == record.bookId &&
                ref.unitId != -1;
    }
}
