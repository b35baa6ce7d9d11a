package com.mikepenz.materialdrawer.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class a_2 {
    private int a = 0;
    private int b = -1;

    /**
     * An explicit color in a wins over the resource in b. When neither applies, the drawable is
     * left unchanged.
     */
    public void a(Context ctx, GradientDrawable drawable) {
        if (a != 0) {
            drawable.setColor(a);
        } else if (b != -1) {
            drawable.setColor(android.support.v4.b.a_2.c(ctx, b));
        }
    }

    public void a(TextView textView, ColorStateList fallback) {
        if (a != 0) {
            textView.setTextColor(a);
        } else if (b != -1) {
            textView.setTextColor(android.support.v4.b.a_2.c(textView.getContext(), b));
        } else if (fallback != null) {
            textView.setTextColor(fallback);
        }
    }

    /**
     * Falls back to the theme attribute lookup when the holder gives 0.
     */
    public int a(Context ctx, int colorAccent, int fallback) {
        int color = a(ctx);
        if (color == 0) {
            color = com.mikepenz.materialize.c.b_2.a(ctx, colorAccent, fallback);
        }
        return color;
    }

    /**
     * Resolves b once and caches the result in a, so later calls skip the lookup. A resolved value
     * of 0 counts as unset and is resolved again.
     */
    public int a(Context ctx) {
        if (a == 0 && b != -1) {
            a = android.support.v4.b.a_2.c(ctx, b);
        }
        return a;
    }

    public static int a(a_2 colorHolder, Context ctx, int colorAccent, int fallback) {
        if (colorHolder == null) {
            return com.mikepenz.materialize.c.b_2.a(ctx, colorAccent, fallback);
        } else {
            return colorHolder.a(ctx, colorAccent, fallback);
        }
    }

    /**
     * With no holder the fallback is applied directly. A null textView does nothing.
     */
    public static void a(a_2 color, TextView textView, ColorStateList fallback) {
        if (color != null && textView != null) {
            color.a(textView, fallback);
        } else if (textView != null) {
            textView.setTextColor(fallback);
        }
    }

    /**
     * A null holder sets the color to 0, which is fully transparent.
     */
    public static void a(a_2 color, Context ctx, GradientDrawable drawable) {
        if (color != null && drawable != null) {
            color.a(ctx, drawable);
        } else if (drawable != null) {
            drawable.setColor(0);
        }
    }
}
