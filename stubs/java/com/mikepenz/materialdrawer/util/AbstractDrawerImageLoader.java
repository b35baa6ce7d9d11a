// Stand-in for MaterialDrawer's AbstractDrawerImageLoader (base of the app's loader), written for this app.
package com.mikepenz.materialdrawer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public abstract class AbstractDrawerImageLoader implements DrawerImageLoader.IDrawerImageLoader {
    /** Without a real loader only the placeholder is shown. */
    @Override
    public void set(ImageView imageView, Uri uri, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void cancel(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    @Override
    public Drawable placeholder(Context ctx, String tag) {
        return com.mikepenz.materialdrawer.holder.ImageHolder.getPlaceHolder(ctx);
    }
}
