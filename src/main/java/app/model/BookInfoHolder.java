/*
 * Holds one BookInfo in a public field that can be reassigned later.
 */
package app.model;

import app.book.BookInfo;

public class BookInfoHolder {
    public BookInfo value;

    public BookInfoHolder(BookInfo value) {
        this.value = value;
    }
}
