/*
 * Keeps a three-step account cancellation page in uiState. The one button moves the notice (0) to
 * the confirmation (2), then to the cancelled step (1), where the button is hidden and a
 * UserCancelSuccessEvent is posted on the default EventBus. backToPrevious returns to the notice.
 */
package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

import account.UserCancelSuccessEvent;

/**
 * The account cancel page, in steps: 0 the notice, 2 the confirmation, 1 cancelled.
 */
public class UserCancelFragment extends PageFragment {
    /**
     * Starts at 0, so a new fragment opens on the notice; the value is kept while this fragment
     * instance lives.
     */
    private int uiState;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_user_cancel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.user_cancel_next).setOnClickListener(v -> {
            if (uiState == 0) {
                show(2);
            } else if (uiState == 2) {
                show(1);
                EventBus.getDefault().post(new UserCancelSuccessEvent());
            }
        });
        // Repaints the current step, so a rebuilt view for the same instance shows the step it was
        // left on; show reads the fragment's view, so it can only run once that view exists.
        show(uiState);
    }

    public int getUiState() {
        return uiState;
    }

    /** From the confirmation back to the notice. */
    public void backToPrevious() {
        show(0);
    }

    private void show(int state) {
        uiState = state;
        // Any state other than 0 and 2 gets the done text: show(1) sets it, and the next line
        // hides the button for that step.
        int text = state == 0 ? R.string.user_cancel_notice : state == 2 ? R.string.user_cancel_confirm : R.string.user_cancel_done;
        ((TextView) getView().findViewById(R.id.user_cancel_text)).setText(text);
        getView().findViewById(R.id.user_cancel_next).setVisibility(state == 1 ? View.GONE : View.VISIBLE);
    }
}
