package com.bravano.vvportal.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The VIP centre, shown over the screen; its content lies outside this app slice. It posts a
 * VipCenterOpenEvent when it opens.
 */
public class VIPFragment extends DialogFragment {

    public static void open(FragmentManager fm) {
        // Both openers use the tag FRAG_VIP, so findFragmentByTag finds the centre however it was
        // opened.
        new VIPFragment().show(fm, "FRAG_VIP");
    }

    /** Opens the centre; the flag travels in its arguments under "flag". */
    public static void openWithFlag(FragmentManager fm, boolean flag) {
        VIPFragment page = new VIPFragment();
        Bundle args = new Bundle();
        // The flag lives in the arguments rather than a field, so it survives when the fragment is
        // re-created.
        args.putBoolean("flag", flag);
        page.setArguments(args);
        page.show(fm, "FRAG_VIP");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it is in onCreate and not
        // onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((TextView) view.findViewById(R.id.tv_page_title)).setText(R.string.page_vip);
        view.findViewById(R.id.btn_page_return).setOnClickListener(v -> dismiss());
        // Posted each time the view is created, so a re-created view posts the event again.
        EventBus.getDefault().post(new VipCenterOpenEvent());
        return view;
    }
}
