// Stand-in for LicensesDialog's Apache 2.0 licence, written for this app.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class ApacheSoftwareLicense20 extends License {
    @Override
    public String getName() {
        return "Apache Software License 2.0";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        // A fixed short summary that ignores context; the library reads it from its resources.
        return "You may use, copy, change and share this work, also in closed products, if you keep its "
                + "copyright and licence notices and mark the files you changed. It grants a patent licence "
                + "and comes with no warranty.";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return readSummaryTextFromResources(context) + "\n\nFull text: https://www.apache.org/licenses/LICENSE-2.0";
    }
}
