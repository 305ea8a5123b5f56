/*
 * Associates a ListEntry with an int index, both in public final fields.
 */
package app.model;

import app.list.ListEntry;

public class IndexedItem {

    public final int index;
    public final ListEntry data;

    public IndexedItem(int index, ListEntry item) {
        this.index = index;
        this.data = item;
    }
}
