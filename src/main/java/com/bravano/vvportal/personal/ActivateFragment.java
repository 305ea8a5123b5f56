package com.bravano.vvportal.personal;

/**
 * The activation-code page; its content lies outside this app slice.
 */
public class ActivateFragment extends PageFragment {
}
