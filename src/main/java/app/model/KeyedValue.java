/*
 * Ties a string key, passed first as id, to an ItemDetailResult; both are final and read through
 * getters.
 */
package app.model;

import app.book.ItemDetailResult;

public class KeyedValue {
    private final ItemDetailResult value;
    private final String key;

    public KeyedValue(String id, ItemDetailResult response) {
        key = id;
        value = response;
    }

    public ItemDetailResult getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
