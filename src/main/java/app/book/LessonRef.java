package app.book;

/**
 * A lesson of a book, referenced from an item entry.
 */
public class LessonRef {
}
