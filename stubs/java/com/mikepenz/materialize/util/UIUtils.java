// Stand-in for Materialize's UIUtils (selected-state drawable, theme colour), written for this app.
package com.mikepenz.materialize.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

public class UIUtils {
    /** Shows selected while the view is selected, icon otherwise. */
    public static Drawable getIconStateList(Drawable icon, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[0], icon);
        return states;
    }

    /** The theme's colour for attr, else the colour resource fallbackRes (0 when there is none). */
    public static int getThemeColorFromAttrOrRes(Context ctx, int attr, int fallbackRes) {
        TypedValue value = new TypedValue();
        if (ctx.getTheme().resolveAttribute(attr, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                return android.support.v4.content.ContextCompat.getColor(ctx, value.resourceId);
            }
        }
        return fallbackRes > 0 ? android.support.v4.content.ContextCompat.getColor(ctx, fallbackRes) : 0;
    }
}
