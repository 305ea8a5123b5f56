package com.bravano.vvportal.epubx.search;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class EPubXSearchFragment {
}
