package app.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Shared base for state-keeping pager adapters.
 */
public abstract class BaseStateAdapter extends FragmentStatePagerAdapter {

    public BaseStateAdapter(FragmentManager fm) {
        // Only the fragment of the current page is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
