package com.bravano.vvportal.dict.search;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class DictSearchFragment {
}
