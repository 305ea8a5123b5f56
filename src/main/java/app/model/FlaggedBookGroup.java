/*
 * Pairs a BookGroup, held in a reassignable field, with a final flag from filteredByQualification.
 */
package app.model;

import app.book.BookGroup;

public class FlaggedBookGroup {

    public BookGroup value;
    public final boolean flag;

    public FlaggedBookGroup(BookGroup value, boolean filteredByQualification) {
        this.value = value;
        this.flag = filteredByQualification;
    }
}
