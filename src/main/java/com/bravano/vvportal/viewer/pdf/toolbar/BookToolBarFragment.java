package com.bravano.vvportal.viewer.pdf.toolbar;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class BookToolBarFragment {
}
