/*
 * Groups a GroupItem, an int count and a BookGroup into three public final fields, in constructor
 * order.
 */
package app.model;

import app.book.BookGroup;
import app.book.GroupItem;

public class TripleHolder {

    public final GroupItem first;
    public final int count;
    public final BookGroup second;

    public TripleHolder(GroupItem first, int count, BookGroup second) {
        this.first = first;
        this.count = count;
        this.second = second;
    }
}
