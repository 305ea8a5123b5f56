/*
 * Read-only pairing of an ItemDetailResult with a boolean from the downloadLimit argument; both
 * fields are final and exposed only through getters.
 */
package app.model;

import app.book.ItemDetailResult;

public class FlaggedItemDetail {
    private final ItemDetailResult value;
    private final boolean flag;

    public FlaggedItemDetail(ItemDetailResult response, boolean downloadLimit) {
        value = response;
        flag = downloadLimit;
    }

    public ItemDetailResult getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }
}
