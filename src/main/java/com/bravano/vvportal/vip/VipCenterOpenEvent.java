package com.bravano.vvportal.vip;

/**
 * Posted when the VIP centre opens.
 */
public class VipCenterOpenEvent {
}
