// Stand-in for Glide's request builder (one image load), written for this app.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads one image on a pool of three daemon threads, applies the transformations in order and
 * posts the result to the main thread, where into shows it in an ImageView or passes it to a
 * target. Unlike Glide, it keeps only an in-memory cache of full-size sources with no disk cache.
 * It does not pause or cancel loads with the activity's lifecycle, and it never fits an
 * ImageView's image to the view's size.
 */
public class RequestBuilder {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Decoded sources by address, as Glide's memory cache: rebinding a list doesn't fetch again.
    private static final LruCache<String, Bitmap> SOURCES = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    // The latest request of each view (main thread only): a reused view ignores older results.
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private interface Done {
        void on(Bitmap bitmap);
    }

    private final Context context;
    private final Uri uri;
    private final int resId;
    private Drawable placeholder;
    private int placeholderRes;
    private com.bumptech.glide.load.Transformation[] transforms = new com.bumptech.glide.load.Transformation[0];
    private boolean animate = true;
    private Future<?> task;

    RequestBuilder(Context context, Uri uri, int resId) {
        this.context = context;
        this.uri = uri;
        this.resId = resId;
    }

    /** Placeholder (resource or drawable), shown while loading and on failure. */
    public RequestBuilder placeholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public RequestBuilder placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public RequestBuilder bitmapTransform(com.bumptech.glide.load.Transformation... transformations) {
        this.transforms = transformations;
        return this;
    }

    /** As bitmap: every load here already decodes to a Bitmap, so nothing changes. */
    public RequestBuilder asBitmap() {
        return this;
    }

    /** No fade-in when the image reaches an ImageView. */
    public RequestBuilder dontAnimate() {
        this.animate = false;
        return this;
    }

    public void into(final ImageView view) {
        clear(view);
        CURRENT.put(view, this);
        view.setImageDrawable(placeholder());
        start(-1, -1, bitmap -> {
            if (CURRENT.get(view) != this) {
                return;
            }
            CURRENT.remove(view);
            view.setImageDrawable(bitmap == null ? placeholder() : new BitmapDrawable(view.getResources(), bitmap));
            if (bitmap != null && animate) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(200);
            }
        });
    }

    /** The target gets the bitmap, scaled to its size if it has one, or the failure. */
    public void into(final com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        start(target.targetWidth(), target.targetHeight(), bitmap -> {
            if (bitmap != null) {
                target.onResourceReady(bitmap, null);
            } else {
                target.onLoadFailed(new IOException("could not load " + uri), null);
            }
        });
    }

    static void clear(ImageView view) {
        RequestBuilder old = CURRENT.remove(view);
        if (old != null && old.task != null) {
            old.task.cancel(true);
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setImageDrawable(null);
    }

    private Drawable placeholder() {
        return placeholder != null || placeholderRes == 0 ? placeholder : context.getDrawable(placeholderRes);
    }

    private void start(final int width, final int height, final Done done) {
        task = POOL.submit(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode();
                for (com.bumptech.glide.load.Transformation t : transforms) {
                    bitmap = t.transform(bitmap);
                }
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } catch (Exception | OutOfMemoryError e) {
                Log.w("ImageLoader", "could not load " + (uri != null ? uri : "resource " + resId), e);
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> done.on(result));
        });
    }

    // http(s) from the network; file://, android.resource:// and content:// through the resolver.
    private Bitmap decode() throws IOException {
        String key = uri != null ? uri.toString() : "resource:" + resId;
        Bitmap bitmap = SOURCES.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        if (uri == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } else if (uri != null) {
            boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
            try (InputStream in = web ? open(uri) : context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) {
            throw new IOException("no image");
        }
        SOURCES.put(key, bitmap);
        return bitmap;
    }

    private static InputStream open(Uri uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn.getInputStream();
    }
}
