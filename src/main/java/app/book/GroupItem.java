package app.book;

/**
 * An entry of a book group.
 */
public class GroupItem {
}
