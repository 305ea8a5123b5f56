/*
 * Pairs a BookDetailResult with a BookItem; both public final references are set once in the
 * constructor.
 */
package app.model;

import app.book.BookDetailResult;
import app.course.BookItem;

public class BookDetailWithItem {

    public final BookDetailResult item;
    public final BookItem extra;

    public BookDetailWithItem(BookDetailResult response, BookItem shelfItem) {
        item = response;
        extra = shelfItem;
    }
}
