package com.bravano.vvportal.recharge;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class GetRechargeCoinEvent {
}
