// Stand-in for Glide's RequestManager (starts the image loads of one context), written for this app.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url == null ? null : Uri.parse(url), 0);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri, 0);
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(context, null, resId);
    }
}
