/*
 * Stand-in for ShadowLayout (com.lihang:ShadowLayout), which is not served: a FrameLayout that
 * draws a rounded shadow below its content, with the setters the code calls.
 */
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowLimit;
    private float shadowOffsetY;
    private int cornerRadius;

    /**
     * This stub reads no custom attributes from attrs and starts at fixed 4, 2 and 8 dp, unlike
     * the library, which takes its shadow settings from XML.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        shadowLimit = (int) (4 * density);
        shadowOffsetY = 2 * density;
        cornerRadius = (int) (8 * density);
        paint.setColor(Color.WHITE);
        applyPadding();
    }

    /** The shadow's width around the content. */
    public void setShadowLimit(int shadowLimit) {
        this.shadowLimit = shadowLimit;
        applyPadding();
    }

    public void setShadowOffsetY(float shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    private void applyPadding() {
        setPadding(shadowLimit, shadowLimit, shadowLimit, shadowLimit);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowLimit, shadowLimit + shadowOffsetY, getWidth() - shadowLimit, getHeight() - shadowLimit + shadowOffsetY);
        paint.setShadowLayer(shadowLimit, 0, shadowOffsetY, shadowLimit == 0 ? Color.TRANSPARENT : 0x33000000);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
