/*
 * Wraps a list of ChapterUnit items in a public, reassignable field.
 */
package app.model;

import java.util.List;

import app.book.ChapterUnit;

public class ListHolder {

    public List<ChapterUnit> items;

    public ListHolder(List<ChapterUnit> items) {
        this.items = items;
    }
}
