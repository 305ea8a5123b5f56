package app.course;

/**
 * A course of a book, with its place in the book.
 */
public class CourseItem {
}
