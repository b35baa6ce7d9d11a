// Stand-in for the support library's ContextCompat: c(context, res) reads a colour.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }
}
