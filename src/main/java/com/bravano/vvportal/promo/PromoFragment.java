package com.bravano.vvportal.promo;

import com.bravano.vvportal.personal.PageFragment;

/**
 * The promotion page; its content lies outside this app slice.
 */
public class PromoFragment extends PageFragment {
}
