package bookmodel;

/**
 * The reading record kept for a book, with its record type.
 */
public class ReadingRecord {
    public int bookId;
    public int type;
}
