// Stand-in for Android-Iconics' IconicsDrawable (a glyph on a coloured square), written for this app.
package com.mikepenz.iconics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class IconicsDrawable extends Drawable {
    private final Context context;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String glyph = "";
    private int size;

    public IconicsDrawable(Context context) {
        this.context = context;
        background.setColor(Color.TRANSPARENT);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The string is drawn as plain text, unlike the library, which looks it up as an icon key in
     * its registered icon fonts.
     */
    public IconicsDrawable icon(String glyph) {
        this.glyph = glyph;
        invalidateSelf();
        return this;
    }

    /** Background colour from a colour resource. */
    public IconicsDrawable backgroundColorRes(int colorRes) {
        background.setColor(android.support.v4.content.ContextCompat.getColor(context, colorRes));
        invalidateSelf();
        return this;
    }

    public IconicsDrawable sizeDp(int sizeDp) {
        size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, background);
        text.setTextSize(r.height() * 0.75f);
        canvas.drawText(glyph, r.exactCenterX(), r.exactCenterY() - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        text.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
