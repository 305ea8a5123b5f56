/*
 * Sets up one cell of a three-column grid: setWidth resizes the cell through its layout params,
 * and the other setters change the icon, title and label children found by id.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.publish.aNXAvg.R;

/**
 * A cell of the personal page's three-column grid: icon or count title above the label.
 */
public class PersonalGridButton extends LinearLayout {

    public PersonalGridButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cell's width in pixels. */
    public void setWidth(int width) {
        // getLayoutParams is null until the cell has params, for example from being added to a
        // parent, so this must run after that; setLayoutParams then asks for a new layout with the
        // new width.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setIcon(int resId) {
        // -1 changes nothing and does not hide the icon; hiding goes through setIconVisible.
        if (resId != -1) ((ImageView) findViewById(R.id.pg_icon)).setImageResource(resId);
    }

    public void setIconVisible(int visibility) {
        findViewById(R.id.pg_icon).setVisibility(visibility);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.pg_text)).setText(text);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.pg_title)).setText(title);
    }

    public void setTitleVisible(int visibility) {
        findViewById(R.id.pg_title).setVisibility(visibility);
    }
}
