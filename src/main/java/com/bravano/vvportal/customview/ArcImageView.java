/*
 * Draws its image clipped to a shape with a straight top and sides and a curved bottom, rebuilding
 * the shape on every draw from the current size. setGradientColors switches on a gradient painted
 * over the image inside the same shape.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose bottom edge is an arc; the arc area is filled with a left-to-right gradient when
 * one is set.
 */
public class ArcImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor;
    private int endColor;
    /**
     * Stays false until setGradientColors is called; nothing here turns it off again.
     */
    private boolean gradient;

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        gradient = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The arc's ends sit a fifth of the height above the bottom; for example, h = 500 gives
        // arc 100, with the ends at y 400.
        int arc = h / 5;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - arc);
        // The control point lies below the view at h + arc, so the curve dips to exactly h at its
        // middle. A quadratic's midpoint y is 0.25·400 + 0.5·600 + 0.25·400 = 500 in the example.
        path.quadTo(w / 2f, h + arc, 0, h - arc);
        path.close();
        canvas.save();
        // The save and restore pair limits the clip to this draw, so later drawing on the canvas
        // is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
        if (gradient) {
            // Painted after super.onDraw, so the gradient covers the image rather than sitting
            // behind it. A new shader each draw follows the current width.
            paint.setShader(new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }
}
