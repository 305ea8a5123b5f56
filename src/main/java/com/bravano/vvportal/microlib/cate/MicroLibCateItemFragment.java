package com.bravano.vvportal.microlib.cate;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class MicroLibCateItemFragment {
}
