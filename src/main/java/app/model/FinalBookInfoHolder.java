/*
 * Carries a BookInfo in a public final field that cannot be reassigned.
 */
package app.model;

import app.book.BookInfo;

public class FinalBookInfoHolder {

    public final BookInfo value;

    public FinalBookInfoHolder(BookInfo value) {
        this.value = value;
    }
}
