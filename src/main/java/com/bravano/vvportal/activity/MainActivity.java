/*
 * The launcher adds the personal page once, passes resume and pause on to the page's listener, and
 * sends Back to the open child page while the flag set by onChildPageOpened is on.
 */
package com.bravano.vvportal.activity;

import android.os.Bundle;

import com.bravano.vvportal.personal.PersonalFragment;
import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

import events.ChildReturnEvent;

/**
 * The launcher: shows the personal page in its container. Back goes through the personal page
 * while one of its pages is open.
 */
public class MainActivity extends PortalActivity {
    private boolean childPageOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored state already holds the fragment, so adding it again would stack a second
        // personal page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(getContainerId(), PersonalFragment.newInstance(), TAG_PERSONAL).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener stays null until the page registers it through setPersonalListener.
        if (personalListener != null) personalListener.onPageResume();
    }

    @Override
    protected void onPause() {
        if (personalListener != null) personalListener.onPagePause();
        super.onPause();
    }

    public void onChildPageOpened() {
        childPageOpen = true;
    }

    public void onChildPageClosed() {
        childPageOpen = false;
    }

    @Override
    public void onBackPressed() {
        // Back posts ChildReturnEvent instead of closing the screen; if onChildPageClosed is not
        // called, Back never leaves.
        if (childPageOpen) {
            EventBus.getDefault().post(new ChildReturnEvent());
        } else {
            super.onBackPressed();
        }
    }
}
