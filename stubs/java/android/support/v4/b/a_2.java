// Stand-in for the support library's ContextCompat: c(context, res) reads a colour.
package android.support.v4.b;

import android.content.Context;

public class a_2 {
    public static int c(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }
}
