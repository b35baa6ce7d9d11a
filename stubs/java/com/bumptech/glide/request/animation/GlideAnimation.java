// Stand-in for Glide's GlideAnimation (passed to targets with the resource), written for this app.
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
