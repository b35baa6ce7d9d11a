// Stand-in for LicensesDialog's Notices (a list of notices), written for this app.
package de.psdev.licensesdialog.model;

import java.util.ArrayList;
import java.util.List;

public class Notices {
    private final List<Notice> notices = new ArrayList<>();

    public void addNotice(Notice notice) {
        notices.add(notice);
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
