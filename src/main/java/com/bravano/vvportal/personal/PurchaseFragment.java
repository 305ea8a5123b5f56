package com.bravano.vvportal.personal;

/**
 * The purchase record page; its content lies outside this app slice.
 */
public class PurchaseFragment extends PageFragment {
}
