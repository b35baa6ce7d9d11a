// Stand-in for LicensesDialog (the dialog and its nested Builder a_2), written for this app:
// an AlertDialog listing each notice's name, url, copyright and licence summary.
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;

public class b_2 {
    private final Context context;
    private final String text;

    private b_2(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /** Shows the dialog. */
    public AlertDialog b() {
        return new AlertDialog.Builder(context)
                .setTitle("Notices for files")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static class a_2 {
        private final Context context;
        private a.a.a.b.b_2 notices = new a.a.a.b.b_2();
        private boolean includeOwnLicense;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(a.a.a.b.b_2 notices) {
            this.notices = notices;
            return this;
        }

        /** When true, the list ends with LicensesDialog's own notice. */
        public a_2 a(boolean includeOwnLicense) {
            this.includeOwnLicense = includeOwnLicense;
            return this;
        }

        public b_2 a() {
            java.util.List<a.a.a.b.a_2> all = new java.util.ArrayList<>(notices.getNotices());
            if (includeOwnLicense) {
                all.add(new a.a.a.b.a_2("LicensesDialog", "https://github.com/PSDev/LicensesDialog",
                        "Copyright Philip Schiffer", new a.a.a.a.a_2()));
            }
            StringBuilder text = new StringBuilder();
            for (a.a.a.b.a_2 notice : all) {
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(notice.getName()).append('\n').append(notice.getUrl());
                if (!notice.getCopyright().isEmpty()) {
                    text.append('\n').append(notice.getCopyright());
                }
                text.append("\n\n").append(notice.getLicense().a()).append('\n')
                        .append(notice.getLicense().a(context));
            }
            return new b_2(context, text.toString());
        }
    }
}
