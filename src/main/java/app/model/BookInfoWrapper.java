/*
 * Wraps a BookInfo in a public mutable field set by the constructor.
 */
package app.model;

import app.book.BookInfo;

public class BookInfoWrapper {

    public BookInfo value;

    public BookInfoWrapper(BookInfo value) {
        this.value = value;
    }
}
