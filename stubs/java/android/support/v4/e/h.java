// Stand-in for the support library's Pair under its short name: the same pair, fields a and b.
package android.support.v4.e;

import android.support.v4.util.Pair;

public class h<F, S> extends Pair<F, S> {
    public final F a;
    public final S b;

    public h(F a, S b) {
        super(a, b);
        this.a = a;
        this.b = b;
    }
}
