/*
 * Pairs a fetched book detail, null when loading failed, with the DetailListener it was requested
 * for.
 */
package app.detail;

import app.book.BookDetailResult;

public class DetailResultEvent {
    public final BookDetailResult detail;
    public final DetailListener callback;

    public DetailResultEvent(BookDetailResult detail, DetailListener callback) {
        this.detail = detail;
        this.callback = callback;
    }
}
