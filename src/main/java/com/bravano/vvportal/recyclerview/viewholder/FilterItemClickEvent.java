package com.bravano.vvportal.recyclerview.viewholder;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class FilterItemClickEvent {
}
