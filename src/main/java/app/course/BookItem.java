package app.course;

/**
 * A book on the shelf with its course state.
 */
public class BookItem {
}
