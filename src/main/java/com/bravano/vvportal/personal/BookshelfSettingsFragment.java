package com.bravano.vvportal.personal;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class BookshelfSettingsFragment {
}
