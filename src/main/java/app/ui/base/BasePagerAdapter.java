package app.ui.base;

import androidx.fragment.app.l_2;
import androidx.fragment.app.p_2;

/**
 * Shared base for pager adapters over a fragment manager.
 */
public abstract class BasePagerAdapter extends p_2 {

    public BasePagerAdapter(l_2 fm) {
        super(fm);
    }
}
