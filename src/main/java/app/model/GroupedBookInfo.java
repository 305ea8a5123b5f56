/*
 * Exposes the BookInfo passed to its constructor through a public final field.
 */
package app.model;

import app.book.BookGroup;
import app.book.BookInfo;

public class GroupedBookInfo {

    public final BookInfo value;

    public GroupedBookInfo(BookGroup books, BookInfo value) {
        this.value = value;
    }
}
