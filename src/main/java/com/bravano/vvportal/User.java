package com.bravano.vvportal;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.publish.aNXAvg.R;

/**
 * The signed-in user.
 */
public class User {
    public int id;
    public String token;
    /** 2 for a guest. */
    public int type;
    public double balance;
    public String nickname;
    public String phone;
    public String account;
    public boolean service;
    /** The VIP end date, empty when the user is not a VIP. */
    public String vipExpire;

    public boolean hasService() {
        return service;
    }

    /**
     * A null vipExpire and an empty one both mean the user is not a VIP.
     */
    public boolean isVip() {
        return vipExpire != null && !vipExpire.isEmpty();
    }

    public boolean isGuest() {
        return type == 2;
    }

    /**
     * Puts vipExpire into the vip_expire string as it stands, so for a non-VIP the text carries a
     * null or empty date.
     */
    public String getVipExpireText() {
        return BaseApplication.instance.getString(R.string.vip_expire, vipExpire);
    }

    /** Shows the user's picture, in the dark or the light version. */
    public void loadAvatar(Fragment fragment, ImageView view, boolean dark) {
        // Only the dark flag is used here, to pick one of two bundled images.
        view.setImageResource(dark ? R.mipmap.avatar_dark : R.mipmap.avatar);
    }
}
