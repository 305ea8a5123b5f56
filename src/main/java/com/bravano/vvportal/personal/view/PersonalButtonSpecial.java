/*
 * Sets the children of the special menu row, each call looking its child up by id inside this
 * layout, so the children must be inflated before a setter runs. The special text and the next
 * arrow take separate colours, and the baby text is shown or hidden on its own.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.publish.aNXAvg.R;

/**
 * The special row of the personal page: icon, label, a hint text with a next arrow, and the
 * baby text.
 */
public class PersonalButtonSpecial extends LinearLayout {

    public PersonalButtonSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -1 for no icon. */
    public void setIcon(int resId) {
        ImageView icon = findViewById(R.id.ps_icon);
        // -1 hides the icon and keeps its previous image; any other id shows the icon and loads
        // that image.
        icon.setVisibility(resId == -1 ? GONE : VISIBLE);
        if (resId != -1) icon.setImageResource(resId);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.ps_text)).setText(text);
    }

    public void setSpecialText(String text) {
        ((TextView) findViewById(R.id.ps_special)).setText(text);
    }

    public void setSpecialTextColor(int color) {
        ((TextView) findViewById(R.id.ps_special)).setTextColor(color);
    }

    public void setSpecialTextVisibility(int visibility) {
        findViewById(R.id.ps_special).setVisibility(visibility);
    }

    public void setNextVisibility(int visibility) {
        findViewById(R.id.ps_next).setVisibility(visibility);
    }

    /**
     * A colour filter tints the arrow image itself and replaces any filter set before.
     */
    public void setNextColor(int color) {
        ((ImageView) findViewById(R.id.ps_next)).setColorFilter(color);
    }

    public void setBabyText(String text) {
        ((TextView) findViewById(R.id.ps_baby)).setText(text);
    }

    public void setBabyTextVisibility(int visibility) {
        findViewById(R.id.ps_baby).setVisibility(visibility);
    }
}
