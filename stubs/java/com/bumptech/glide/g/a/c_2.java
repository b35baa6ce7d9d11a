// Stand-in for Glide's GlideAnimation (passed to targets with the resource), written for this app.
package com.bumptech.glide.g.a;

public interface c_2<R> {
}
