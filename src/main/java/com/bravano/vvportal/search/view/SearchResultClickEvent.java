package com.bravano.vvportal.search.view;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class SearchResultClickEvent {
}
