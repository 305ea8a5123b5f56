package com.bravano.vvportal.evaluate;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class EvaluateFragment {
}
