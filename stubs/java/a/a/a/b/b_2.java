// Stand-in for LicensesDialog's Notices (a list of notices), written for this app.
package a.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<a_2> notices = new ArrayList<>();

    public void a(a_2 notice) {
        notices.add(notice);
    }

    public List<a_2> getNotices() {
        return notices;
    }
}
