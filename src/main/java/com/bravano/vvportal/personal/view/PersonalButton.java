/*
 * Gives typed setters for the children of a menu row. Each call looks its child up by id inside
 * this layout and changes its image, text or visibility, so the children must already be inflated
 * into the row before any setter runs. The visibility setters take View.VISIBLE, INVISIBLE or
 * GONE.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.publish.aNXAvg.R;

/**
 * A row of the personal page's menu: icon, label, a title on the right, a next arrow and a bottom
 * line.
 */
public class PersonalButton extends LinearLayout {

    public PersonalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -1 for no icon. */
    public void setIcon(int resId) {
        ImageView icon = findViewById(R.id.pb_icon);
        // -1 hides the icon and leaves its old image in place; any other id shows the icon and
        // loads that resource.
        icon.setVisibility(resId == -1 ? GONE : VISIBLE);
        if (resId != -1) icon.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        ((TextView) findViewById(R.id.pb_text)).setText(text);
    }

    public void setText(int resId) {
        ((TextView) findViewById(R.id.pb_text)).setText(resId);
    }

    public void setTitleText(String text) {
        ((TextView) findViewById(R.id.pb_title)).setText(text);
    }

    public void setTitleVisible(int visibility) {
        findViewById(R.id.pb_title).setVisibility(visibility);
    }

    public void setTextSpecialVisible(int visibility) {
        findViewById(R.id.pb_special).setVisibility(visibility);
    }

    public void setNextBtnVisible(int visibility) {
        findViewById(R.id.pb_next).setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        View line = findViewById(R.id.pb_line);
        line.setVisibility(visibility);
    }
}
