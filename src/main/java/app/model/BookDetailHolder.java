/*
 * Carries one BookDetailResult in a public final field, fixed at construction.
 */
package app.model;

import app.book.BookDetailResult;

public class BookDetailHolder {

    public final BookDetailResult value;

    public BookDetailHolder(BookDetailResult value) {
        this.value = value;
    }
}
