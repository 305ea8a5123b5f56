package com.bravano.vvportal.point;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class ClosePointEvent {
}
