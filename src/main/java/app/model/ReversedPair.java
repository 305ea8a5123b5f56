/*
 * Holds a PageUnit as first and a ChapterUnit as second, though its constructor takes the chapter
 * first.
 */
package app.model;

import app.book.ChapterUnit;
import app.book.PageUnit;

public class ReversedPair {

    public final ChapterUnit second;
    public final PageUnit first;

    public ReversedPair(ChapterUnit chapter, PageUnit page) {
        second = chapter;
        first = page;
    }
}
