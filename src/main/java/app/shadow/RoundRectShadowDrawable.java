/*
 * Draws a filled rounded rectangle with a drop shadow, inset inside its bounds so the blur and
 * offset stay visible. setShadow sets the paint's color and shadow layer and stores the corner
 * radii, and onBoundsChange rebuilds the path through updatePath. The path is rebuilt only on a
 * bounds change, so a later setShadow changes the paint at once but leaves the path's size and
 * corners as they were until the bounds change again.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectShadowDrawable extends Drawable {

    private float[] radii;
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;
    private float shadowRadius;
    private Path path = new Path();
    private RectF rect = new RectF();
    private Paint paint;

    public RoundRectShadowDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    private void updatePath(Rect bounds) {
        // A null argument falls back to the drawable's current bounds.
        if (bounds == null) bounds = getBounds();

        // Insets each side by the blur radius plus the absolute offset, so the shadow fits on
        // either side; for example, bounds 0 to 100 wide with radius 8 and dx 4 give left 12 and
        // right 88.
        float left = bounds.left + getShadowRadius() + Math.abs(shadowDx);
        float right = bounds.right - getShadowRadius() - Math.abs(shadowDx);
        float top = bounds.top + getShadowRadius() + Math.abs(shadowDy);
        float bottom = bounds.bottom - getShadowRadius() - Math.abs(shadowDy);

        rect.set(left, top, right, bottom);
        path.reset();
        // radii follows Path.addRoundRect: eight values, one x/y pair per corner, starting
        // top-left and going clockwise.
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadow(int color, float shadowRadius, int shadowDx, int shadowDy, float[] radii) {
        this.shadowColor = color;
        this.radii = radii;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        paint.setColor(color);
        // The shadow is drawn by the paint itself, in the same color as the fill.
        paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the blurred shadow edges are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Skips empty or inverted bounds, leaving the previous path in place.
        if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
            updatePath(bounds);
        }
    }


}
