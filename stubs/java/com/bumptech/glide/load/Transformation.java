// Stand-in for Glide's bitmap Transformation, written for this app.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation {
    /** Returns the transformed image (may be a new bitmap). */
    Bitmap transform(Bitmap source);
}
