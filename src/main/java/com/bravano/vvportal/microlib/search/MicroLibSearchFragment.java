package com.bravano.vvportal.microlib.search;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class MicroLibSearchFragment {
}
