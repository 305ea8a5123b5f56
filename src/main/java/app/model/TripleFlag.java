/*
 * Bundles a boolean flag, a DownloadTask as item and a BookInfo as extra, all in public final
 * fields set once.
 */
package app.model;

import app.book.BookInfo;
import app.book.DownloadTask;

public class TripleFlag {

    public final boolean flag;
    public final DownloadTask item;
    public final BookInfo extra;

    public TripleFlag(boolean flag, DownloadTask downloadTask, BookInfo shelfItem) {
        this.flag = flag;
        this.item = downloadTask;
        this.extra = shelfItem;
    }
}
