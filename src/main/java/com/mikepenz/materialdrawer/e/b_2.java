package com.mikepenz.materialdrawer.e;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class b_2 {
    private static b_2 a = null;
    private boolean c = false;
    private a_2 b;

    // Predefined images until they are loaded within the application
    public enum b_3 {
        PROFILE,
        PROFILE_DRAWER_ITEM,
        ACCOUNT_HEADER
    }

    private b_2(a_2 imageLoader) {
        this.b = imageLoader;
    }

    /**
     * Replaces any existing instance, so the later a() call returns this one.
     */
    public static b_2 a(a_2 imageLoader) {
        a = new b_2(imageLoader);
        return a;
    }

    /**
     * Creates a default instance lazily on first use if no loader was registered.
     */
    public static b_2 a() {
        if (a == null) {
            a = new b_2(new com.mikepenz.materialdrawer.e.a_2() {
            });
        }
        return a;
    }

    /**
     * Only http and https URIs are handled unless c is set. Returns true even when no loader is
     * set, and false tells the caller to set the image itself.
     */
    public boolean a(ImageView imageView, Uri uri, String tag) {
        if (c || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            if (b != null) {
                Drawable placeHolder = b.a(imageView.getContext(), tag);
                b.a(imageView, uri, placeHolder);
            }
            return true;
        }
        return false;
    }

    public void a(ImageView imageView) {
        if (b != null) {
            b.a(imageView);
        }
    }

    public interface a_2 {
        public void a(ImageView imageView, Uri uri, Drawable placeholder);

        public void a(ImageView imageView);

        public Drawable a(Context ctx, String tag);
    }

    public a_2 b() {
        return b;
    }
}
