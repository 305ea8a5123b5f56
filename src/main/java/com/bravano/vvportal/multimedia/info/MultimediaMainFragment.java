package com.bravano.vvportal.multimedia.info;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class MultimediaMainFragment {
}
