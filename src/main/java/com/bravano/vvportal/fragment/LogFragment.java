package com.bravano.vvportal.fragment;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class LogFragment {

    /**
     * Bus event named by the EventBus index; it carries no data.
     */
    public static class LogPushEvent {
    }
}
