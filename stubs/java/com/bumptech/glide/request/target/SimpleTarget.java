// Stand-in for Glide's SimpleTarget (receives the loaded resource), written for this app.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<R> {
    private final int width;
    private final int height;

    /** Keeps the image's own size. */
    public SimpleTarget() {
        this(-1, -1);
    }

    /** The image is scaled to width x height pixels before delivery. */
    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int targetWidth() {
        return width;
    }

    public int targetHeight() {
        return height;
    }

    /** Called on the main thread once the resource is ready. */
    public abstract void onResourceReady(R resource, com.bumptech.glide.request.animation.GlideAnimation<? super R> animation);

    /** Called on the main thread when the resource can't be loaded; does nothing unless overridden. */
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
    }
}
