package com.bravano.vvportal.personal;

/**
 * The services page; its content lies outside this app slice.
 */
public class ServiceFragment extends PageFragment {
}
