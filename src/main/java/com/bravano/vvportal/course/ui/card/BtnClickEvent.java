package com.bravano.vvportal.course.ui.card;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class BtnClickEvent {
}
