package com.bravano.vvportal.microlib.favorite;

import com.bravano.vvportal.personal.PageFragment;

/**
 * The favourites page; its content lies outside this app slice.
 */
public class FavoriteFragment extends PageFragment {
}
