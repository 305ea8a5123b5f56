package anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the rows of a list as they are added, removed, moved or changed.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
