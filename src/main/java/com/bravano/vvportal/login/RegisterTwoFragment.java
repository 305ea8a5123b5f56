package com.bravano.vvportal.login;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class RegisterTwoFragment {
}
