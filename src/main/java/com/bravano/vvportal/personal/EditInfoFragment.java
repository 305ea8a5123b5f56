package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.publish.aNXAvg.R;

/**
 * The user's info page; it shows the nickname, editing lies outside this app slice.
 */
public class EditInfoFragment extends PageFragment {
    private Listener editListener;

    /** Told when the user's picture or info has been changed. */
    public interface Listener {
        void onAvatarChanged();

        void onUserInfoChanged();
    }

    public void setEditListener(Listener editListener) {
        this.editListener = editListener;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_edit_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The nickname is read again from the current user each time the view is created.
        refreshUserInfo();
    }

    /**
     * Uses getView, so it only works while the fragment has a view.
     */
    public void refreshUserInfo() {
        ((TextView) getView().findViewById(R.id.edit_nickname)).setText(BaseApplication.instance.getCurrentUser().nickname);
    }
}
