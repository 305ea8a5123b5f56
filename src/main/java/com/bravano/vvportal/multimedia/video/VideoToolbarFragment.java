package com.bravano.vvportal.multimedia.video;

import androidx.fragment.app.Fragment;

/**
 * The video player's toolbar.
 */
public class VideoToolbarFragment extends Fragment {
}
