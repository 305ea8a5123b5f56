package com.bravano.vvportal.dict.main;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class DictMainFragment {
}
