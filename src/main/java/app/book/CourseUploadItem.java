package app.book;

/**
 * A course record waiting to be uploaded.
 */
public class CourseUploadItem {
}
