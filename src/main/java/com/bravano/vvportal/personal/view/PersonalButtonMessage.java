/*
 * Extends the menu row with a count badge whose text and visibility are set apart: setCount
 * changes only the text, so the badge must also be shown with showCountBadge, and getCount reads
 * back whatever text the badge holds.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.publish.aNXAvg.R;

/**
 * The messages row, with a badge holding the unread count.
 */
public class PersonalButtonMessage extends PersonalButton {

    public PersonalButtonMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCountBadge() {
        findViewById(R.id.pb_count).setVisibility(VISIBLE);
    }

    public void hideCountBadge() {
        findViewById(R.id.pb_count).setVisibility(GONE);
    }

    public void setCount(String count) {
        ((TextView) findViewById(R.id.pb_count)).setText(count);
    }

    public String getCount() {
        return ((TextView) findViewById(R.id.pb_count)).getText().toString();
    }
}
