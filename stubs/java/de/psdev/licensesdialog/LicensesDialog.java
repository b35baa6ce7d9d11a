// Stand-in for LicensesDialog (the dialog and its nested Builder), written for this app:
// an AlertDialog listing each notice's name, url, copyright and licence summary.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.content.Context;

public class LicensesDialog {
    private final Context context;
    private final String text;

    private LicensesDialog(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /** Shows the dialog. */
    public AlertDialog show() {
        // The notices appear as plain text in the message, whereas LicensesDialog itself renders
        // them as HTML in a WebView.
        return new AlertDialog.Builder(context)
                .setTitle("Notices for files")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private de.psdev.licensesdialog.model.Notices notices = new de.psdev.licensesdialog.model.Notices();
        private boolean includeOwnLicense;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotices(de.psdev.licensesdialog.model.Notices notices) {
            this.notices = notices;
            return this;
        }

        /** When true, the list ends with LicensesDialog's own notice. */
        public Builder setIncludeOwnLicense(boolean includeOwnLicense) {
            this.includeOwnLicense = includeOwnLicense;
            return this;
        }

        public LicensesDialog build() {
            java.util.List<de.psdev.licensesdialog.model.Notice> all = new java.util.ArrayList<>(notices.getNotices());
            if (includeOwnLicense) {
                all.add(new de.psdev.licensesdialog.model.Notice("LicensesDialog", "https://github.com/PSDev/LicensesDialog",
                        "Copyright Philip Schiffer", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
            }
            StringBuilder text = new StringBuilder();
            for (de.psdev.licensesdialog.model.Notice notice : all) {
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(notice.getName()).append('\n').append(notice.getUrl());
                if (!notice.getCopyright().isEmpty()) {
                    text.append('\n').append(notice.getCopyright());
                }
                text.append("\n\n").append(notice.getLicense().getName()).append('\n')
                        .append(notice.getLicense().readSummaryTextFromResources(context));
            }
            return new LicensesDialog(context, text.toString());
        }
    }
}
