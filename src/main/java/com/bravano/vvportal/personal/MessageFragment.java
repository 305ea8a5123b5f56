package com.bravano.vvportal.personal;

/**
 * The messages page; its content lies outside this app slice.
 */
public class MessageFragment extends PageFragment {
}
