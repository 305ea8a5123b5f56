package com.bravano.vvportal.microlib;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class CateLevelTopListEvent {
}
