package com.bravano.vvportal.microlib.detail;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class MicroLibGroupDetailFragment {
}
