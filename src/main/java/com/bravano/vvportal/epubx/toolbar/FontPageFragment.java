package com.bravano.vvportal.epubx.toolbar;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class FontPageFragment {
}
