package app.book;

/**
 * A book of the library, as the lists and readers carry it.
 */
public class BookInfo {
    public int id;
}
