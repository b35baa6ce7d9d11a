/*
 * Wraps one image source (a URI, a drawable, a bitmap or a drawable resource id) and puts it into
 * an ImageView. It reports whether anything was set, so callers can show or hide the view. Sources
 * are tried in that fixed order, so a URI wins over the others. The static helpers tolerate null
 * holders and views. They also build a default circular placeholder and a selectable, tinted or
 * plain icon.
 */
package com.mikepenz.materialdrawer.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.mikepenz.materialize.drawable.PressedEffectStateListDrawable;
import com.mikepenz.materialize.util.UIUtils;

public class ImageHolder {
    private Uri uri;
    private Drawable icon;
    private Bitmap bitmap;
    /**
     * -1 marks no resource. The URL constructor leaves it that way, and the resource-id
     * constructor leaves uri null.
     */
    private int iconRes = -1;

    public ImageHolder(int resId) {
        this.iconRes = resId;
    }

    public ImageHolder(String url) {
        this.uri = Uri.parse(url);
    }

    public Uri getUri() {
        return uri;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean applyTo(ImageView imageView, String tag) {
        if (uri != null) {
            imageView.setImageURI(uri);
        } else if (icon != null) {
            imageView.setImageDrawable(icon);
        } else if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (iconRes != -1) {
            imageView.setImageResource(iconRes);
        } else {
            // Clears any image set earlier so it doesn't stay visible when this holder has no
            // source.
            imageView.setImageBitmap(null);
            return false;
        }
        return true;
    }

    /**
     * The default profile placeholder: a grey circle, 56dp across.
     */
    public static Drawable getPlaceHolder(Context ctx) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFBDBDBD);
        // Converts 56dp to pixels and rounds, so at density 2.0 the circle is 112 by 112 px and at
        // 1.5 it is 84 by 84.
        int size = Math.round(56 * ctx.getResources().getDisplayMetrics().density);
        circle.setSize(size, size);
        return circle;
    }

    public static boolean applyTo(ImageHolder icon, ImageView imageView, String tag) {
        if (icon != null && imageView != null) {
            return icon.applyTo(imageView, tag);
        } else {
            return false;
        }
    }

    public static void applyToOrSetInvisible(ImageHolder icon, ImageView imageView) {
        applyToOrSetInvisible(icon, imageView, null);
    }

    public static void applyToOrSetInvisible(ImageHolder icon, ImageView imageView, String tag) {
        boolean set = applyTo(icon, imageView, tag);
        if (imageView != null) {
            // INVISIBLE keeps the view's space in the layout, unlike the GONE used by
            // applyMultiIconTo.
            imageView.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * selectedIcon takes precedence over tint. A null icon hides the view with GONE.
     * imageView must be non-null whenever icon is.
     */
    public static void applyMultiIconTo(Drawable icon, int shadowDp, Drawable selectedIcon, int selectedBackgroundAnimationSpeed, boolean tint, ImageView imageView) {
        if (icon != null) {
            if (selectedIcon != null) {
                imageView.setImageDrawable(UIUtils.getIconStateList(icon, selectedIcon));
            } else if (tint) {
                // With no selected icon, tinting wraps the icon in a state list with a pressed
                // effect built from shadowDp and the animation speed.
                imageView.setImageDrawable(new PressedEffectStateListDrawable(icon, shadowDp, selectedBackgroundAnimationSpeed));
            } else {
                imageView.setImageDrawable(icon);
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
