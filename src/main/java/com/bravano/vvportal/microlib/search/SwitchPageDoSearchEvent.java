package com.bravano.vvportal.microlib.search;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class SwitchPageDoSearchEvent {
}
