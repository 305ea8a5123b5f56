/*
 * Keeps a DetailListener together with a boolean flag taken from the constructor's shelfEmpty
 * argument, both in public final fields.
 */
package app.model;

import app.detail.DetailListener;
import app.view.CourseCallback;

public class BookWithFlag {

    public final DetailListener listener;
    public final boolean flag;

    public BookWithFlag(DetailListener listener, boolean shelfEmpty, boolean isSaveFlow, CourseCallback loadCourseCallback) {
        this.listener = listener;
        this.flag = shelfEmpty;
    }
}
