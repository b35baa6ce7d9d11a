// Stand-in for LicensesDialog's License (a licence's name, summary and full text), written for this app.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public abstract class License {
    public abstract String getName();

    public abstract String readSummaryTextFromResources(Context context);

    public abstract String readFullTextFromResources(Context context);
}
