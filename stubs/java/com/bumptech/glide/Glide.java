// Stand-in for Glide's entry point (image loading), written for this app.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class Glide {
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /** Cancels the view's pending load and empties it. */
    public static void clear(ImageView view) {
        RequestBuilder.clear(view);
    }
}
