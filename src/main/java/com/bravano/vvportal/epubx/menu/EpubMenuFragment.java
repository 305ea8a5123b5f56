package com.bravano.vvportal.epubx.menu;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class EpubMenuFragment {
}
