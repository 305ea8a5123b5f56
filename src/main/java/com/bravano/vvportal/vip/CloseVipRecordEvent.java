package com.bravano.vvportal.vip;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class CloseVipRecordEvent {
}
