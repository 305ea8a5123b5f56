/*
 * Pairs a DownloadTask, as first, with a BookInfo, as second, in mutable public fields.
 */
package app.model;

import app.book.BookInfo;
import app.book.DownloadTask;

public class TaskWithBook {

    public DownloadTask first;
    public BookInfo second;

    public TaskWithBook(DownloadTask task, BookInfo item) {
        first = task;
        second = item;
    }
}
