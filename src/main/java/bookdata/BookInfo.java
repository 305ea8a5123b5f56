package bookdata;

/**
 * The book of a course as the course card pages load it.
 */
public class BookInfo {
    public int bookId;
}
