// Stand-in for LicensesDialog's License (a licence's name, summary and full text), written for this app.
package a.a.a.a;

import android.content.Context;

public abstract class j {
    public abstract String a();

    public abstract String a(Context context);

    public abstract String b(Context context);
}
