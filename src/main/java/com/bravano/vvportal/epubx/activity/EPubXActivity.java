package com.bravano.vvportal.epubx.activity;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class EPubXActivity {
}
