package com.bravano.vvportal.fragment.dialog;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class ShareDialogFragment {
}
