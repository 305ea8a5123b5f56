package eventmodel;

import app.book.CourseUploadItem;

/**
 * The statistic server confirmed the finish status of an uploaded course.
 */
public class FinishStatusEvent {
    public final CourseUploadItem item;

    /**
     * The item is the object the poster passed, not a copy.
     */
    public FinishStatusEvent(CourseUploadItem item) {
        this.item = item;
    }
}
