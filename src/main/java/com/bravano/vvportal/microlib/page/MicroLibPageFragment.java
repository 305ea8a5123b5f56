package com.bravano.vvportal.microlib.page;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class MicroLibPageFragment {
}
