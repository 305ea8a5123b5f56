/*
 * FragmentPagerAdapter base that only passes the FragmentManager to the superclass constructor.
 */
package app.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
