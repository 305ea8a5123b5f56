package com.bravano.vvportal.recharge;

/**
 * Posted when the user's coin balance has been recharged.
 */
public class RechargeEvent {
}
