package com.bravano.vvportal.microlib.cate;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class CateItemClickEvent {
}
