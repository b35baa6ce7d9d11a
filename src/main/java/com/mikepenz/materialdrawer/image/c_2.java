package com.mikepenz.materialdrawer.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public class c_2 {
    private Uri a;
    private Drawable b;
    private Bitmap c;
    /**
     * -1 marks that no resource id was given.
     */
    private int d = -1;

    public c_2(int resId) {
        this.d = resId;
    }

    /**
     * Uri.parse does not validate, so a malformed string still yields a Uri.
     */
    public c_2(String url) {
        this.a = Uri.parse(url);
    }

    public Uri a() {
        return a;
    }

    public Drawable b() {
        return b;
    }

    public Bitmap c() {
        return c;
    }

    public int d() {
        return d;
    }

    /**
     * Sources are tried in the order URI, drawable, bitmap, resource, and the tag is not used
     * here. When none is set, the image is cleared and false is returned.
     */
    public boolean a(ImageView imageView, String tag) {
        if (a != null) {
            imageView.setImageURI(a);
        } else if (b != null) {
            imageView.setImageDrawable(b);
        } else if (c != null) {
            imageView.setImageBitmap(c);
        } else if (d != -1) {
            imageView.setImageResource(d);
        } else {
            imageView.setImageBitmap(null);
            return false;
        }
        return true;
    }

    /**
     * The default profile placeholder: a grey circle, 56dp across.
     */
    public static Drawable b(Context ctx) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFBDBDBD);
        int size = Math.round(56 * ctx.getResources().getDisplayMetrics().density);
        circle.setSize(size, size);
        return circle;
    }

    public static boolean a(c_2 icon, ImageView imageView, String tag) {
        if (icon != null && imageView != null) {
            return icon.a(imageView, tag);
        } else {
            return false;
        }
    }

    public static void a(c_2 icon, ImageView imageView) {
        b(icon, imageView, null);
    }

    /**
     * On failure the view becomes INVISIBLE rather than GONE, so it keeps its layout space.
     */
    public static void b(c_2 icon, ImageView imageView, String tag) {
        boolean set = a(icon, imageView, tag);
        if (imageView != null) {
            imageView.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * selectedBackground takes precedence over tint. A null icon hides the view with GONE.
     * icon_res must be non-null whenever icon is.
     */
    public static void a(Drawable icon, int shadowDp, Drawable selectedBackground, int selectedBackgroundAnimationSpeed, boolean tint, ImageView icon_res) {
        if (icon != null) {
            if (selectedBackground != null) {
                icon_res.setImageDrawable(com.mikepenz.materialize.c.b_2.a(icon, selectedBackground));
            } else if (tint) {
                icon_res.setImageDrawable(new com.mikepenz.materialize.a.a_2(icon, shadowDp, selectedBackgroundAnimationSpeed));
            } else {
                icon_res.setImageDrawable(icon);
            }
            icon_res.setVisibility(View.VISIBLE);
        } else {
            icon_res.setVisibility(View.GONE);
        }
    }
}
