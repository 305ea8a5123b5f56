package app.book;

import java.util.List;

import app.course.CourseItem;

/**
 * A book of the library, as the lists and readers carry it.
 */
public class BookInfo {
    public int id;
    public int type;
    public String name;
    public int cid;
    public String cidf;
    public String idf;
    /** The book's items (videos, pages) in order. */
    public List<CourseItem> pages;
    /** How many items are free to open. */
    public int pageCount;
    /** Ids of the items open to this user besides the free ones. */
    public List<String> idList;
    /** 1 when the user bought the book. */
    public int isBuy;
}
