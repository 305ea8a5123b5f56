package com.bravano.vvportal.dict.fav;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class DelClickEvent {
}
