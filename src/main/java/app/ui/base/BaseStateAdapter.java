package app.ui.base;

import androidx.fragment.app.l_2;
import androidx.fragment.app.s_2;

/**
 * Shared base for state-keeping pager adapters.
 */
public abstract class BaseStateAdapter extends s_2 {

    public BaseStateAdapter(l_2 fm) {
        // The second argument is passed as 1 to the superclass.
        super(fm, 1);
    }
}
