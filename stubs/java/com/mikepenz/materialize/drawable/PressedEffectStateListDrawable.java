// Stand-in for Materialize's pressed-effect drawable (icon darkened while pressed), written for this app.
package com.mikepenz.materialize.drawable;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Built on LayerDrawable with a timed fade, whereas the library's class of this name is a
 * StateListDrawable that tints its icon with a colour filter.
 */
public class PressedEffectStateListDrawable extends LayerDrawable {
    private final int shadeAlpha;
    private final int fadeMs;
    private boolean pressed;
    private long pressedAt;

    /** The deeper shadowDp, the darker the pressed shade; it fades in over animationSpeed ms. */
    public PressedEffectStateListDrawable(Drawable icon, int shadowDp, int animationSpeed) {
        super(new Drawable[]{icon});
        this.shadeAlpha = Math.min(160, 48 + 16 * Math.max(0, shadowDp));
        this.fadeMs = animationSpeed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!pressed) {
            super.draw(canvas);
            return;
        }
        float f = fadeMs > 0 ? Math.min(1f, (SystemClock.uptimeMillis() - pressedAt) / (float) fadeMs) : 1f;
        int layer = canvas.saveLayer(new RectF(getBounds()), null);
        super.draw(canvas);
        canvas.drawColor(Math.round(shadeAlpha * f) << 24, PorterDuff.Mode.SRC_ATOP);
        canvas.restoreToCount(layer);
        if (f < 1f) {
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            now |= s == android.R.attr.state_pressed;
        }
        boolean changed = super.onStateChange(state) | now != pressed;
        if (now != pressed) {
            pressed = now;
            pressedAt = SystemClock.uptimeMillis();
            invalidateSelf();
        }
        return changed;
    }
}
