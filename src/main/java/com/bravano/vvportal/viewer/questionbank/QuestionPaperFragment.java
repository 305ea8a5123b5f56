package com.bravano.vvportal.viewer.questionbank;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class QuestionPaperFragment {
}
