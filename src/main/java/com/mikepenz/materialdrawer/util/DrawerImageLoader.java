package com.mikepenz.materialdrawer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class DrawerImageLoader {
    private static DrawerImageLoader instance = null;
    private boolean handleAllUris = false;
    private IDrawerImageLoader imageLoader;

    // Predefined images until they are loaded within the application
    public enum Tags {
        PROFILE,
        PROFILE_DRAWER_ITEM,
        ACCOUNT_HEADER
    }

    private DrawerImageLoader(IDrawerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces any existing instance, so the later getInstance() call returns this one.
     */
    public static DrawerImageLoader init(IDrawerImageLoader imageLoader) {
        instance = new DrawerImageLoader(imageLoader);
        return instance;
    }

    /**
     * Creates a default instance lazily on first use if no loader was registered.
     */
    public static DrawerImageLoader getInstance() {
        if (instance == null) {
            instance = new DrawerImageLoader(new AbstractDrawerImageLoader() {
            });
        }
        return instance;
    }

    /**
     * Only http and https URIs are handled unless handleAllUris is set. Returns true even when no loader is
     * set, and false tells the caller to set the image itself.
     */
    public boolean setImage(ImageView imageView, Uri uri, String tag) {
        if (handleAllUris || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            if (imageLoader != null) {
                Drawable placeHolder = imageLoader.placeholder(imageView.getContext(), tag);
                imageLoader.set(imageView, uri, placeHolder);
            }
            return true;
        }
        return false;
    }

    public void cancelImage(ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.cancel(imageView);
        }
    }

    public interface IDrawerImageLoader {
        public void set(ImageView imageView, Uri uri, Drawable placeholder);

        public void cancel(ImageView imageView);

        public Drawable placeholder(Context ctx, String tag);
    }

    public IDrawerImageLoader getImageLoader() {
        return imageLoader;
    }
}
