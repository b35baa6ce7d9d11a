// Stand-in for LicensesDialog's MIT licence, written for this app.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class MITLicense extends License {
    @Override
    public String getName() {
        return "MIT License";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return "You may use, copy, change, merge, publish, share, sublicense and sell this work freely, "
                + "as long as the copyright notice and this permission come with every copy. "
                + "It comes with no warranty.";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // Only the summary plus a link, whereas the library returns the full licence text.
        return readSummaryTextFromResources(context) + "\n\nFull text: https://opensource.org/licenses/MIT";
    }
}
