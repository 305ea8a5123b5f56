package com.bravano.vvportal.dict;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class DictActivity {
}
