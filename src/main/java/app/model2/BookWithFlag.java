package app.model2;

import app.detail.DetailListener;
import app.view.CourseCallback;

/**
 * Listener paired with a flag that records whether the shelf was empty.
 */
public class BookWithFlag {

    public final DetailListener book;
    public final boolean flag;

    /**
     * Only the listener and the empty-shelf flag are stored; the other two arguments are dropped.
     */
    public BookWithFlag(DetailListener book, boolean shelfEmpty, boolean isSaveFlow, CourseCallback loadCourseCallback) {
        this.book = book;
        this.flag = shelfEmpty;
    }
}
