package com.bravano.vvportal.recharge;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class RechargeFragment {
}
