/*
 * Ties a string key, passed first as id, to a BookDetailResult; both are final and read through
 * getters.
 */
package app.model;

import app.book.BookDetailResult;

public class KeyedHelper {
    private final BookDetailResult value;
    private final String key;

    public KeyedHelper(String id, BookDetailResult response) {
        key = id;
        value = response;
    }

    public BookDetailResult getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
