/*
 * Pairs a BookInfo with a BookRecord; both are public final fields named item and action.
 */
package app.model;

import app.book.BookInfo;
import app.course.BookRecord;

public class ItemWithAction {

    public final BookInfo item;
    public final BookRecord action;

    public ItemWithAction(BookInfo item, BookRecord action) {
        this.item = item;
        this.action = action;
    }
}
