package com.bravano.vvportal.search.view;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class ViewerSearchFragment {
}
