package com.bravano.vvportal.course.ui;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class CourseDetailMenuFragment {
}
