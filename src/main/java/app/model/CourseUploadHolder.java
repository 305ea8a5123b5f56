/*
 * Wraps a CourseUploadItem in a public field that can be reassigned.
 */
package app.model;

import app.book.CourseUploadItem;

public class CourseUploadHolder {

    public CourseUploadItem value;

    public CourseUploadHolder(CourseUploadItem value) {
        this.value = value;
    }
}
