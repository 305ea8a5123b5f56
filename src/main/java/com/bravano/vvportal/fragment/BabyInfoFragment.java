package com.bravano.vvportal.fragment;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class BabyInfoFragment {
}
