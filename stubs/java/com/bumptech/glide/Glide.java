// Stand-in for Glide's entry point under its real name: Glide.with(...) is g_2.b(...).
package com.bumptech.glide;

import android.content.Context;

public class Glide extends g_2 {
    private Glide() {
        super(null);
    }

    public static g_2 with(Context context) {
        return b(context);
    }
}
