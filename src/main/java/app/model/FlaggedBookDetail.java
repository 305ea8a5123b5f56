/*
 * Pairs a BookDetailResult with a boolean from the downloadLimit argument; both are read through
 * getters and never changed after construction.
 */
package app.model;

import app.book.BookDetailResult;

public class FlaggedBookDetail {
    private BookDetailResult value;
    private boolean flag;

    public FlaggedBookDetail(BookDetailResult response, boolean downloadLimit) {
        value = response;
        flag = downloadLimit;
    }

    public BookDetailResult getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }
}
