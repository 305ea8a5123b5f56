package app.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Shared base for state-keeping pager adapters.
 */
public abstract class BaseStateAdapter extends FragmentStatePagerAdapter {

    public BaseStateAdapter(FragmentManager fm) {
        // The second argument is passed as 1 to the superclass.
        super(fm, 1);
    }
}
