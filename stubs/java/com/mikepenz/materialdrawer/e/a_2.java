// Stand-in for MaterialDrawer's AbstractDrawerImageLoader (base of the app's loader), written for this app.
package com.mikepenz.materialdrawer.e;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public abstract class a_2 implements b_2.a_2 {
    /** Without a real loader only the placeholder is shown. */
    @Override
    public void a(ImageView imageView, Uri uri, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void a(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    @Override
    public Drawable a(Context ctx, String tag) {
        return com.mikepenz.materialdrawer.image.c_2.b(ctx);
    }
}
