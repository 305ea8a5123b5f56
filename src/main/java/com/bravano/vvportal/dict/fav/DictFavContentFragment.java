package com.bravano.vvportal.dict.fav;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class DictFavContentFragment {
}
