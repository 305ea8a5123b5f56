/*
 * Pairs a PageUnit, as first, with a ChapterUnit, as second, in mutable public fields.
 */
package app.model;

import app.book.ChapterUnit;
import app.book.PageUnit;

public class PairHolder {
    public PageUnit first;
    public ChapterUnit second;

    public PairHolder(PageUnit page, ChapterUnit chapter) {
        first = page;
        second = chapter;
    }
}
