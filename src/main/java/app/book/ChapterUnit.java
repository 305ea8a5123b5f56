package app.book;

/**
 * A chapter of a book's content.
 */
public class ChapterUnit {
}
