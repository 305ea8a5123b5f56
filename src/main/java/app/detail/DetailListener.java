package app.detail;

/**
 * Event that opens a book's detail content.
 */
public class DetailListener {
}
