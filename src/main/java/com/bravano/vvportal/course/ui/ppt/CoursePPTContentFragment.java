package com.bravano.vvportal.course.ui.ppt;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class CoursePPTContentFragment {
}
