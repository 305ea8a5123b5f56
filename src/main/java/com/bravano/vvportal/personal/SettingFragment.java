/*
 * Wires the settings page's rows. Five rows call the matching method on the listener given to
 * setSettingListener, and user cancel posts a UserCancelClickEvent on the default EventBus. The
 * cache size is shown in megabytes when the view is created, and setCacheSize lets the owner
 * replace that text.
 */
package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

import account.UserCancelClickEvent;
import storage.CacheCleaner;

/**
 * The settings page: agreement, privacy, terms, about us, the cache size with clear cache, and
 * user cancel.
 */
public class SettingFragment extends PageFragment {
    private Listener settingListener;

    public interface Listener {
        void onAgreementClick();

        void onPrivacyClick();

        void onTermsClick();

        void onAboutUsClick();

        void onClearCacheClick();
    }

    public void setSettingListener(Listener settingListener) {
        this.settingListener = settingListener;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener is read at tap time, not when wiring, so it only has to be set before the
        // first tap.
        view.findViewById(R.id.setting_agreement).setOnClickListener(v -> settingListener.onAgreementClick());
        view.findViewById(R.id.setting_privacy).setOnClickListener(v -> settingListener.onPrivacyClick());
        view.findViewById(R.id.setting_terms).setOnClickListener(v -> settingListener.onTermsClick());
        view.findViewById(R.id.setting_about_us).setOnClickListener(v -> settingListener.onAboutUsClick());
        view.findViewById(R.id.setting_clear_cache).setOnClickListener(v -> settingListener.onClearCacheClick());
        view.findViewById(R.id.setting_user_cancel).setOnClickListener(v -> EventBus.getDefault().post(new UserCancelClickEvent()));
        // Treats the size as bytes, divides by 1024 twice and keeps two decimals: 1,572,864 gives
        // 1.50 and shows "1.50M", and zero shows "0.00M".
        setCacheSize(new DecimalFormat("0.00").format((double) CacheCleaner.size() / 1024 / 1024) + "M");
    }

    /**
     * Needs the fragment's view, so call it only while the view exists.
     */
    public void setCacheSize(String size) {
        ((TextView) getView().findViewById(R.id.setting_cache_size)).setText(size);
    }
}
