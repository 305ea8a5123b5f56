package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.c_2;

/**
 * Base fragment that hands the context to subclasses on attach.
 */
public abstract class BaseFragment extends c_2 {

    @Override
    public void q3(Bundle savedInstanceState) {
        super.q3(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called right after the superclass attach, so the context is set by then.
        onAttachContext(context);
    }

    protected abstract void onAttachContext(Context context);
}
