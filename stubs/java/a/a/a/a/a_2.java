// Stand-in for LicensesDialog's Apache 2.0 licence, written for this app.
package a.a.a.a;

import android.content.Context;

public class a_2 extends j {
    @Override
    public String a() {
        return "Apache Software License 2.0";
    }

    @Override
    public String a(Context context) {
        return "You may use, copy, change and share this work, also in closed products, if you keep its "
                + "copyright and licence notices and mark the files you changed. It grants a patent licence "
                + "and comes with no warranty.";
    }

    @Override
    public String b(Context context) {
        return a(context) + "\n\nFull text: https://www.apache.org/licenses/LICENSE-2.0";
    }
}
