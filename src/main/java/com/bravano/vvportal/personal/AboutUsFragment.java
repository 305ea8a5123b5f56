package com.bravano.vvportal.personal;

/**
 * The about-us page; its content lies outside this app slice.
 */
public class AboutUsFragment extends PageFragment {
}
