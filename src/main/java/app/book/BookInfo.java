package app.book;

import java.util.List;

/**
 * A book of the library, as the lists and readers carry it.
 */
public class BookInfo {
    public int id;
    public int resourceId;
    public int type;
    public String path;
    public List<PageUnit> pages;
}
