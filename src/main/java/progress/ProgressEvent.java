package progress;

import app.book.BookInfo;

/**
 * The reader moved to another page of a book.
 */
public class ProgressEvent {
    public BookInfo book;
    /**
     * Page numbers are stored as given; nothing here checks currentPage against totalPage.
     */
    public int currentPage;
    public int totalPage;

    public ProgressEvent(BookInfo book, int currentPage, int totalPage) {
        this.book = book;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
    }
}
