// Stand-in for Glide's entry point and RequestManager (image loading), written for this app.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class g_2 {
    private final Context context;

    g_2(Context context) {
        this.context = context;
    }

    public static g_2 a(Activity activity) {
        return b(activity);
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    /** Cancels the view's pending load and empties it. */
    public static void a(ImageView view) {
        RequestBuilder.clear(view);
    }

    public RequestBuilder a(String url) {
        return new RequestBuilder(context, url == null ? null : Uri.parse(url), 0);
    }

    public RequestBuilder a(Uri uri) {
        return new RequestBuilder(context, uri, 0);
    }

    public RequestBuilder load(String url) {
        return a(url);
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(context, null, resId);
    }
}
