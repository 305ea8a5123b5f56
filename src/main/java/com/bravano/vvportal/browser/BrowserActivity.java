package com.bravano.vvportal.browser;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class BrowserActivity {
}
