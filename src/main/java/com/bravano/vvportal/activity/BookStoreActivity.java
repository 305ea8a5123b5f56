package com.bravano.vvportal.activity;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class BookStoreActivity {
}
