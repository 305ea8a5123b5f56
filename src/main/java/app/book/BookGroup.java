package app.book;

/**
 * A named group of books on the shelf.
 */
public class BookGroup {
}
