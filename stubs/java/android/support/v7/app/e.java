// Stand-in for appcompat's AppCompatActivity under its short name: a Toolbar set as the action
// bar, the support fragment manager, and action modes on the platform's action mode bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.b_2;
import android.support.v7.widget.Toolbar;

public class e extends FragmentActivity {
    private b_2 actionMode;

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar; null when the window has no action bar */
    public ActionBar f() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager e() {
        return getSupportFragmentManager();
    }

    /** startSupportActionMode; null when the callback declines the mode */
    public b_2 b(b_2.a_2 callback) {
        b_2 mode = new b_2();
        actionMode = startActionMode(mode.platformCallback(callback)) == null ? null : mode;
        return actionMode;
    }

    /** The last action mode started, for tests that tap its items. */
    public b_2 getActionMode() {
        return actionMode;
    }
}
