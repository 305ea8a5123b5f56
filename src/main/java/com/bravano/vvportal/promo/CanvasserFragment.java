package com.bravano.vvportal.promo;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class CanvasserFragment {
}
