// Stand-in for the support library's ResourcesCompat: a(res, id, theme) reads a drawable.
package android.support.v4.b.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class d {
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
