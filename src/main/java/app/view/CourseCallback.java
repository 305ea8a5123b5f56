package app.view;

/**
 * Called back when a course has loaded.
 */
public class CourseCallback {
}
