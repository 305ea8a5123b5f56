/*
 * Base fragment with loading, back-navigation and soft-keyboard helpers for input screens, and an
 * onAttach that forwards the context to the abstract onAttachContext. Loading is shown and hidden
 * through LoadingFragment on the host activity's fragment manager, and each activity-based helper
 * does nothing when getActivity returns null.
 */
package app.ui.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.LoadingFragment;

import app.util.InputHelper;

public abstract class BaseInputFragment extends Fragment {

    private static void showKeyboard(EditText editView) {
        // Gets the input method service from the application instance, so no activity is needed; a
        // null service is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    protected abstract void onAttachContext(Context context);

    protected void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoadingFragment.showLoading(activity.getSupportFragmentManager());
        }
    }

    protected void hideLoading() {
        // Hiding goes through setLoadingVisible(false), while showing calls
        // LoadingFragment.showLoading directly.
        setLoadingVisible(false);
    }

    protected void navigateBack() {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Triggers the activity's back handling, as if the user had pressed back.
            activity.onBackPressed();
        }
    }

    protected void setLoadingVisible(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoadingFragment.setLoadingVisible(activity.getSupportFragmentManager(),  visible);
        }
    }

    protected void focusAndShowKeyboard(EditText editView) {
        // request focus
        editView.requestFocus();
        // Waits 500 ms after requesting focus before asking for the keyboard, giving the view time
        // first.
        editView.postDelayed(() -> showKeyboard(editView), 500);
    }

    /**
     * Passes the host activity to InputHelper, which may be null once the fragment is detached,
     * then clears the view's focus.
     */
    protected void hideKeyboardAndClearFocus(EditText editView) {
        // hide keyboard
        InputHelper.hideKeyboard(getActivity());
        // clear focus
        editView.clearFocus();
    }
}
