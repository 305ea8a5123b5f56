package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

import callback.PersonalPageListener;
import events.ChildReturnEvent;

/**
 * A page opened from the personal page: a title bar with a return button above the page's content.
 * A page whose content lies outside this app slice shows only its title.
 */
public class PageFragment extends Fragment {
    private PersonalPageListener listener;

    public static PageFragment newInstance(int titleRes) {
        return withTitle(new PageFragment(), titleRes);
    }

    /**
     * Replaces any earlier arguments with a new bundle holding only the title. Callers add their
     * own keys afterwards.
     */
    public static <T extends Fragment> T withTitle(T page, int titleRes) {
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        page.setArguments(args);
        return page;
    }

    public void setListener(PersonalPageListener listener) {
        this.listener = listener;
    }

    /** The layout of the content below the title bar, 0 for none. */
    protected int getContentLayout() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((TextView) view.findViewById(R.id.tv_page_title)).setText(getArguments().getInt("title"));
        view.findViewById(R.id.btn_page_return).setOnClickListener(v -> onReturnClick());
        if (getContentLayout() != 0) {
            // The content is attached inside page_content, below the title bar.
            inflater.inflate(getContentLayout(), view.findViewById(R.id.page_content), true);
        }
        return view;
    }

    /** Goes back through the personal page. */
    protected void onReturnClick() {
        // A listener, when one is set, takes precedence. Without one, the return goes out on the
        // bus.
        if (listener != null) {
            listener.onBackPressedCompat();
        } else {
            EventBus.getDefault().post(new ChildReturnEvent());
        }
    }
}
