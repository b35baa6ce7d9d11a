// Stand-in for LicensesDialog's MIT licence, written for this app.
package a.a.a.a;

import android.content.Context;

public class k extends j {
    @Override
    public String a() {
        return "MIT License";
    }

    @Override
    public String a(Context context) {
        return "You may use, copy, change, merge, publish, share, sublicense and sell this work freely, "
                + "as long as the copyright notice and this permission come with every copy. "
                + "It comes with no warranty.";
    }

    @Override
    public String b(Context context) {
        return a(context) + "\n\nFull text: https://opensource.org/licenses/MIT";
    }
}
