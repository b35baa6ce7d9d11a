/*
 * Holds a colour as a direct ARGB value or a colour resource id and applies it to gradient
 * drawables and text views, falling back to a theme attribute or a given colour when neither is
 * set. The direct value is checked first. The static helpers accept a null holder and take the
 * fallback path for it.
 */
package com.mikepenz.materialdrawer.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.mikepenz.materialize.util.UIUtils;

public class ColorHolder {
    /**
     * Zero means unset, so fully transparent black can't be kept as a direct colour: it falls
     * through to the resource.
     */
    private int colorInt = 0;
    private int colorRes = -1;

    public void applyTo(Context ctx, GradientDrawable drawable) {
        if (colorInt != 0) {
            drawable.setColor(colorInt);
        } else if (colorRes != -1) {
            drawable.setColor(ContextCompat.getColor(ctx, colorRes));
        }
    }

    public void applyToOr(TextView textView, ColorStateList fallback) {
        if (colorInt != 0) {
            textView.setTextColor(colorInt);
        } else if (colorRes != -1) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
        } else if (fallback != null) {
            textView.setTextColor(fallback);
        }
    }

    public int color(Context ctx, int colorAccent, int fallback) {
        int color = color(ctx);
        if (color == 0) {
            color = UIUtils.getThemeColorFromAttrOrRes(ctx, colorAccent, fallback);
        }
        return color;
    }

    public int color(Context ctx) {
        if (colorInt == 0 && colorRes != -1) {
            // Resolves the resource once and caches it in colorInt, so later calls skip the
            // lookup; the result is 0 when neither source is set.
            colorInt = ContextCompat.getColor(ctx, colorRes);
        }
        return colorInt;
    }

    public static int color(ColorHolder colorHolder, Context ctx, int colorAccent, int fallback) {
        if (colorHolder == null) {
            return UIUtils.getThemeColorFromAttrOrRes(ctx, colorAccent, fallback);
        } else {
            return colorHolder.color(ctx, colorAccent, fallback);
        }
    }

    public static void applyToOr(ColorHolder color, TextView textView, ColorStateList fallback) {
        if (color != null && textView != null) {
            color.applyToOr(textView, fallback);
        } else if (textView != null) {
            textView.setTextColor(fallback);
        }
    }

    public static void applyToOrTransparent(ColorHolder color, Context ctx, GradientDrawable drawable) {
        if (color != null && drawable != null) {
            color.applyTo(ctx, drawable);
        } else if (drawable != null) {
            // A null holder makes the drawable fully transparent, while a holder with neither
            // source leaves the drawable's colour unchanged.
            drawable.setColor(0);
        }
    }
}
